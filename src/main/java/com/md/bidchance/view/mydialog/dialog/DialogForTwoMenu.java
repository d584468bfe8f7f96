/*
 * Builds a bottom-anchored menu dialog with two text options and a cancel row, all routed through
 * one onClick. Callers set each option's text, color, size and listener after construction.
 * Picking an option runs its listener and then dismisses, while cancel and the back key dismiss
 * first and then notify the MenuCancelListener.
 */
package com.md.bidchance.view.mydialog.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.R;
import com.md.bidchance.view.mydialog.MyBasicDialog;

/**
 * 带取消/两个文本按钮的Dialog
 */
public class DialogForTwoMenu extends MyBasicDialog implements android.view.View.OnClickListener {

	private Context mContext;
	private TextView mFirstMenu;
	private TextView mSecondMenu;
	private TextView mCancel;
	private View.OnClickListener mFirstMenuClickListener;
	private View.OnClickListener mSecondMenuClickListener;
	private MenuCancelListener cancelListener;
	
	public interface MenuCancelListener{
		void onCancle();
	}
	
	public DialogForTwoMenu(BaseActivity context, int theme) {
		super(context, theme);
		init(context);
	}

	public DialogForTwoMenu(BaseActivity context) {
		super(context,R.style.AnimationUpEnterDownExitDialog);
		init(context);
	}

	/**
	 * Every row registers this dialog as its click listener, so onClick tells them apart by view
	 * id.
	 */
	private void init(Context context) {
		mContext = context;
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.dialog_for_two_menu);
		mFirstMenu = (TextView) findViewById(R.id.firstMenu);
		mFirstMenu.setOnClickListener(this);
		mSecondMenu = (TextView) findViewById(R.id.secondMenu);
		mSecondMenu.setOnClickListener(this);
		mCancel = (TextView) findViewById(R.id.cancel);
		mCancel.setOnClickListener(this);
	}

	/**
	 * 设置第一个菜单的标题
	 */
	public void setFirstMenuText(String str) {
		if (str != null) {
			mFirstMenu.setText(str);
		}
	}

	/**
	 * 设置第一个菜单的点击事件
	 */
	public void setFirstMenuClick(android.view.View.OnClickListener listener) {
		// Null is ignored, so an earlier listener can't be cleared through this setter.
		if (listener != null) {
			mFirstMenuClickListener = listener;
		}
	}

	/**
	 * 设置第一个菜单的文字颜色
	 */
	public void setFirstMenuTextColor(int color) {
		// A value of 0 counts as not given, so color 0 can't be applied and the current color
		// stays.
		if (color != 0) {
			mFirstMenu.setTextColor(color);
		}
	}

    /**
     * TextView.setTextSize(float) reads the value as sp, and 0 is skipped like a missing value.
     */
    public void setFirstMenuTextSize(float dp) {
        if (dp != 0) {
            mFirstMenu.setTextSize(dp);
        }
    }
	/**
	 * 设置第二个菜单的标题
	 */
	public void setSecondMenuText(String str) {
		if (str != null) {
			mSecondMenu.setText(str);
		}
	}

	/**
	 * 设置第二个菜单的点击事件
	 */
	public void setSecondMenuClick(android.view.View.OnClickListener listener) {
		if (listener != null) {
			mSecondMenuClickListener = listener;
		}
	}

	/**
	 * 设置第二个菜单的文字颜色
	 */
	public void setSecondMenuTextColor(int color) {
		if (color != 0) {
			mSecondMenu.setTextColor(color);
		}
	}

    public void setSecondMenuTextSize(float dp) {
        if (dp != 0) {
            mSecondMenu.setTextSize(dp);
        }
    }
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.firstMenu) {
			if (mFirstMenuClickListener != null) {
				mFirstMenuClickListener.onClick(v);
			}
			dismiss();
		} else if (id == R.id.secondMenu) {
			if (mSecondMenuClickListener != null) {
				mSecondMenuClickListener.onClick(v);
			}
			dismiss();
		} else if (id == R.id.cancel) {
			dismiss();
			if(cancelListener!=null){
				cancelListener.onCancle();
			}
		} else {
			dismiss();
		}

	}
	
	/**
	 * Unlike the menu setters this accepts null, which turns off cancel notification.
	 */
	public void setOnMenuCancelListener(MenuCancelListener cancelListener){
		this.cancelListener = cancelListener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also counts as cancel, and the method returns false whatever the key, after
		// passing the event to the superclass.
		super.onKeyDown(keyCode, event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			dismiss();
			if(cancelListener!=null){
				cancelListener.onCancle();
			}
			break;
		default:

		}
		return false;
	}

}
