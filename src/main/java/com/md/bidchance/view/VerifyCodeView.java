/*
 * A text button that requests a verification code for the phone number in an EditText supplied via
 * setPhoneView, then shows a 60-second countdown. The countdown state lives in the shared
 * VerifyCodeEntity, and this view registers itself as its listener on every getInstance call, so
 * the view that called most recently receives the ticks. The host must call setPhoneView and
 * updateView(BaseActivity) before any click, since getPhoneNum and getVerifyCode dereference those
 * fields. The request goes through BaseActivity.doRequestJson, and the countdown starts only after
 * a successful response.
 */
package com.md.bidchance.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.network.volley.VolleyError;

import java.util.HashMap;

/**
 * 获取验证码的view
 */
public class VerifyCodeView extends LinearLayout implements VerifyCodeEntity.CountDwonListener, View.OnClickListener {

    private View.OnClickListener onClickListener;
    private TextView tvGetVertifyCode;
    private EditText phoneEt;
    private BaseActivity baseActivity;

    private Context context;

    public VerifyCodeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The two-argument inflate with a non-null root attaches the layout to this view.
        View view = inflater.inflate(R.layout.view_vertify_code, this);
        tvGetVertifyCode = (TextView) view.findViewById(R.id.tv_get_vertify_code);
        tvGetVertifyCode.setOnClickListener(this);
    }

    @Override
    public void onCountDown(int num) {
        // The tick value is ignored; updateView rereads the count from the entity.
        updateView();
    }

    public void startCountDown() {

        VerifyCodeEntity verifyCodeEntity = VerifyCodeEntity.getInstance(this);
        verifyCodeEntity.setPhone(getPhoneNum());
        verifyCodeEntity.startCountDown(60);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_get_vertify_code) {
            VerifyCodeEntity verifyCodeEntity = VerifyCodeEntity.getInstance(this);
            // Clicks are ignored while a countdown runs, so no second code can be requested until
            // it reaches 0.
            if (verifyCodeEntity.getCountDown() > 0) {
                return;
            }
            if (TextUtils.isEmpty(getPhoneNum())) {
                Toast.makeText(context, R.string.phone_number_err, Toast.LENGTH_SHORT).show();
                return;
            } else if (getPhoneNum().length() != 11) {
                Toast.makeText(context, R.string.phone_number_err, Toast.LENGTH_SHORT).show();
                return;
            }
            getVerifyCode();
        }
    }


    private void getVerifyCode() {
        baseActivity.showWaitDialog();
        String url = Protocol.GETCODE;
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", getPhoneNum());
        BaseActivity.RequestResult result = new BaseActivity.RequestResult() {
            @Override
            public void onResponse(String json) {
                // The countdown starts only on success; on error the wait dialog is hidden and the
                // button stays clickable.
                startCountDown();
                baseActivity.hideWaitDialog();
            }

            @Override
            public void onErrResponse(VolleyError err, String json) {
                baseActivity.hideWaitDialog();
            }
        };
        baseActivity.doRequestJson(url, params, result);
    }

    public void setMyOnClickListener(OnClickListener listener, Class cls) {
        VerifyCodeEntity verifyCodeEntity = VerifyCodeEntity.getInstance(this);
        // A class differing from the previously set one resets the shared countdown to 0 and
        // notifies this view.
        verifyCodeEntity.setCls(cls);
        this.onClickListener = listener;
    }

    public void setPhoneView(EditText phoneEditText) {
        this.phoneEt = phoneEditText;
    }

    public String getPhoneNum() {
        // Trimming keeps surrounding spaces out of the 11-character length check.
        return phoneEt.getText().toString().trim();
    }

    public void updateView() {
        VerifyCodeEntity verifyCodeEntity = VerifyCodeEntity.getInstance(this);
        if (verifyCodeEntity.getCountDown() > 0) {
            // The remaining seconds fill the placeholder in get_verify_code_1; at 0 the default
            // hint text is restored.
            String str = String.format(getResources().getString(R.string.get_verify_code_1), verifyCodeEntity.getCountDown());
            tvGetVertifyCode.setText(str);
        } else {
            tvGetVertifyCode.setText(R.string.et_hint_get_vertifyCode);
        }
    }

    public void updateView(BaseActivity activity) {
        // Stores the activity that getVerifyCode needs for the wait dialog and the request, then
        // refreshes the label.
        this.baseActivity = activity;
        VerifyCodeEntity verifyCodeEntity = VerifyCodeEntity.getInstance(this);
        verifyCodeEntity.getPhone();
        if (verifyCodeEntity.getCountDown() > 0) {
            String str = String.format(getResources().getString(R.string.get_verify_code_1), verifyCodeEntity.getCountDown());
            tvGetVertifyCode.setText(str);
        } else {
            tvGetVertifyCode.setText(R.string.et_hint_get_vertifyCode);
        }
    }

    public void setTextColor(int color) {
        // color is a color resource id resolved through getColor, not a raw color value.
        tvGetVertifyCode.setTextColor(getResources().getColor(color));
    }

}
