/*
 * Contract for an activation-code screen: load its rule link, wire the clear icon to a text field,
 * and submit a code.
 */
package com.md.bidchance.presenter;

import android.widget.EditText;
import android.widget.ImageView;

public interface IMyCodePresenter {
    void requestData();
    void setClear(EditText edittext, ImageView iv_clear);
    void sureRequest(String code);
}
