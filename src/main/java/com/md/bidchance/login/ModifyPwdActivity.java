/*
 * Password change screen. The title bar's right button runs commit, which trims the three fields,
 * requires the old and new passwords and requires the new one to match its confirmation. It then
 * sends the stored user token and both passwords to MODIFYPWD. The screen closes only when the
 * reply's nested code is 200.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码：原密码、新密码及确认
 */
public class ModifyPwdActivity extends BaseActivity {

    private EditText et_old_pwd;
    private EditText et_new_pwd;
    private EditText et_new_pwd2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        MyTitle myTitle = (MyTitle) findViewById(R.id.title);
        myTitle.setTitleName(getString(R.string.modify_pwd));
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myTitle.setRightButton(getString(R.string.commit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_new_pwd2 = (EditText) findViewById(R.id.et_new_pwd2);
    }

    private void commit() {
        String oldPassword = et_old_pwd.getText().toString().trim();
        String newPassword = et_new_pwd.getText().toString().trim();
        // An empty old or new password shows the same no_pwd message.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            showToast(getString(R.string.no_pwd));
        } else if (!newPassword.equals(et_new_pwd2.getText().toString().trim())) {
            showToast(getString(R.string.pwd_differ));
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userToken", UserDataManager.getInstance().getUserToken(this));
            map.put("oldPassword", oldPassword);
            map.put("newPassword", newPassword);
            doRequestJson(Protocol.MODIFYPWD, map, new RequestResult() {
                @Override
                public void onResponse(String json) {
                    // A refusal arrives here too, after its message is shown.
                    try {
                        // The code sits in a returnCode object inside the reply, under its own
                        // returnCode key. optString turns a number into text, so 200 and "200"
                        // both match, while a missing inner key gives "" and no match. For
                        // {"returnCode":{"returnCode":"200"}} the toast shows and the screen
                        // closes.
                        if ("200".equals(new JSONObject(json).getJSONObject("returnCode").optString("returnCode"))) {
                            showToast(getString(R.string.succese_modify_pwd));
                            finish();
                        }
                    } catch (JSONException e) {
                        // A reply without the returnCode object throws here. The exception is only
                        // logged, and the screen stays open.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrResponse(VolleyError error, String json) {
                }
            });
        }
    }
}
