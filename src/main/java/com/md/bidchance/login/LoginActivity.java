/*
 * Login screen that checks the phone and password fields and sends them to LOGIN through
 * doRequestJson. It hands the whole reply to UserDataManager and closes once a token is stored. An
 * error reply does nothing here, so the screen stays open.
 */
package com.md.bidchance.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.view.title.MyTitle;

import java.util.HashMap;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phone;
    private EditText et_pwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        MyTitle myTitle = (MyTitle) findViewById(R.id.title);
        myTitle.setTitleName(getString(R.string.login));
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both inputs are trimmed, so whitespace alone counts as empty and leading or trailing
        // spaces never reach the server.
        String mobile = et_phone.getText().toString().trim();
        String password = et_pwd.getText().toString().trim();
        // The phone is checked first, so with both fields empty only the no_phone message shows.
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.no_phone));
        } else if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.no_pwd));
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("mobile", mobile);
            map.put("password", password);
            doRequestJson(Protocol.LOGIN, map, new RequestResult() {
                @Override
                public void onResponse(String json) {
                    // baseActivity is used here because this refers to the callback.
                    UserDataManager.getInstance().setUserData(baseActivity, json);
                    // Success is judged by the stored token, not by the reply itself, so a reply
                    // that stores no token leaves the screen open.
                    if (isLogined()) {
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
