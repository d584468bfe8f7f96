/*
 * Collects the company name, the contact name and one more optional field after login, and posts
 * them to the CHANGEUSERINFO endpoint together with the user token. A successful reply closes this
 * screen and opens CustomProjectActivity. The Back key is kept from leaving the screen, so a
 * successful submit is the way forward.
 */
package com.md.bidchance.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.view.title.MyTitle;

import java.util.HashMap;

/**
 * @Description: 完善个人资料
 */
public class PerfectDataAcitivity extends BaseActivity implements View.OnClickListener {


    private TextView btnCommit;
    private MyTitle myTitle;
    private EditText et_company_name;
    private EditText et_contact;
    private EditText et_contact_job;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_data);
        initView();
        setMyTitle();
    }

    private void setMyTitle() {
        myTitle = (MyTitle) findViewById(R.id.title);
        // No back button is set on the title here, unlike CustomProjectActivity.
        myTitle.setTitleName(getResources().getString(R.string.perfect_data));

    }

    private void initView() {
        btnCommit = (TextView) findViewById(R.id.btn_commit);
        et_company_name = (EditText) findViewById(R.id.et_company_name);
        et_contact = (EditText) findViewById(R.id.et_contact);
        et_contact_job = (EditText) findViewById(R.id.et_contact_job);
        btnCommit.setOnClickListener(this);
    }

    private void commit() {
        String company = et_company_name.getText().toString().trim();
        String name = et_contact.getText().toString().trim();
        String job = et_contact_job.getText().toString().trim();

        // Company comes first, then contact name; only the first missing one is reported. The job
        // field may be empty.
        if (TextUtils.isEmpty(company)) {
            showToast("请输入公司全称");
        } else if (TextUtils.isEmpty(name)) {
            showToast("请输入联系人姓名");
        } else {
            HashMap map = new HashMap();
            map.put("company", company);
            map.put("userToken",UserDataManager.getInstance().getUserToken(baseActivity));
            map.put("name", name);
            // The text from et_contact_job is sent under the key "recommender".
            map.put("recommender", job);
            String url= Protocol.CHANGEUSERINFO;
            doRequestJson(url, map, new RequestResult() {
                @Override
                public void onResponse(String response) {
                    startCustomProj();
                }

                @Override
                public void onErrResponse(VolleyError error, String json) {

                }
            });
        }
    }

    private void startCustomProj() {
        // Finishing first removes this screen from the back stack, so Back from the customization
        // screen does not return here.
        finish();
        Intent intent = new Intent(baseActivity, CustomProjectActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                commit();
                break;
        }
    }


    /**
     * Back presses return false without calling super, so they skip the default handling that
     * would close the activity; other keys pass through normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
