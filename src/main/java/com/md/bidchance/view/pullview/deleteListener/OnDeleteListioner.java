/*
 * Callbacks for deleting an item by position, checking whether it may be deleted, and going back.
 */
package com.md.bidchance.view.pullview.deleteListener;

public interface OnDeleteListioner {

	/**
	 * 删除
	 */
	public abstract void onDelete(int position);
	/**
	 * 判断是否能删除
	 */
	public abstract boolean isCandelete(int position);

	void onBack();

}
