/*
 * Shows a dialog with a message and two buttons that stays open on outside touches, wiring each
 * button to the caller's listener when one is given.
 */
package com.md.bidchance.view.mydialog.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.R;
import com.md.bidchance.view.mydialog.MyBasicDialog;

/**
 * 确认、取消框
 *
 */
public class ComfirDialog extends MyBasicDialog {

	private Button cancelBtn, okBtn;
	private TextView contentTv;
	public ComfirDialog(BaseActivity context,String content,View.OnClickListener cancelClick,View.OnClickListener okClick){
		super(context);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_comfirm);
		
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		okBtn = (Button) findViewById(R.id.okBtn);
		contentTv = (TextView) findViewById(R.id.contentTv);
		
		contentTv.setText(content);
		
		// A null listener leaves that button with no handler, and nothing here dismisses the
		// dialog, so any closing must come from the passed listeners.
		if(cancelClick!=null){
			cancelBtn.setOnClickListener(cancelClick);
		}
		if(okClick!=null){
			okBtn.setOnClickListener(okClick);
		}
		
	}
	
	
	
}
