/*
 * A Dialog subclass whose constructors accept only a BaseActivity, with or without a theme
 * resource.
 */
package com.md.bidchance.view.mydialog;

import android.app.Dialog;

import com.md.bidchance.BaseActivity;

/**
 * 对话框基类
 */
public class MyBasicDialog extends Dialog {

    public MyBasicDialog(BaseActivity context) {
        super(context);
    }

    public MyBasicDialog(BaseActivity context, int themeResId) {
        super(context, themeResId);
    }
}
