/*
 * Registers an account from a phone number, a verification code and a password, then moves on to
 * completing the profile. onCreate binds the three fields and gives the phone field to the
 * verify-code view, and onResume refreshes that view each time the screen returns. The register
 * button's onClick validates the inputs before posting them with doRequestJson. The reply is
 * handed to UserDataManager, and the activity opens PerfectDataAcitivity and finishes itself only
 * when isLogined() then returns true.
 */
package com.md.bidchance.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.view.VerifyCodeView;
import com.md.bidchance.view.title.MyTitle;

import java.util.HashMap;

/**
 * 注册：手机号、验证码、密码；注册成功即登录，接着完善个人资料
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phone;
    private EditText et_code;
    private EditText et_pwd;
    private VerifyCodeView verifyCodeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        MyTitle myTitle = (MyTitle) findViewById(R.id.title);
        myTitle.setTitleName(getString(R.string.register));
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        verifyCodeView = (VerifyCodeView) findViewById(R.id.verifyCodeView);
        verifyCodeView.setPhoneView(et_phone);
        verifyCodeView.setMyOnClickListener(null, getClass());
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, not only in onCreate, so the view is updated again after the
        // user comes back to this screen.
        verifyCodeView.updateView(this);
    }

    @Override
    public void onClick(View v) {
        String mobile = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        // All three inputs are trimmed, so leading or trailing spaces are never sent, not even in
        // the password.
        String password = et_pwd.getText().toString().trim();
        // Only the length is checked, so any 11 characters left after trimming pass, e.g. "
        // 12345678901 " passes while a 10-character entry shows phone_number_err. The checks run
        // in order, so only the first failure is shown.
        if (mobile.length() != 11) {
            showToast(getString(R.string.phone_number_err));
        } else if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.no_code));
        } else if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.no_pwd));
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("mobile", mobile);
            map.put("code", code);
            map.put("password", password);
            doRequestJson(Protocol.REGISTER, map, new RequestResult() {
                @Override
                public void onResponse(String json) {
                    // The reply is stored before the isLogined() check so that check can see it;
                    // if it still returns false, the user stays on this screen with no message.
                    UserDataManager.getInstance().setUserData(baseActivity, json);
                    if (isLogined()) {
                        startActivity(new Intent(baseActivity, PerfectDataAcitivity.class));
                        finish();
                    }
                }

                @Override
                public void onErrResponse(VolleyError error, String json) {
                }
            });
        }
    }
}
