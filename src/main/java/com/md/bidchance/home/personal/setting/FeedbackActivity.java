/*
 * A feedback form: the title bar's right button submits it. The trimmed feedback text is required,
 * and the phone field may be left empty. Both are posted to Protocol.FEEDBACK as "content" and
 * "mobile". On success the screen shows a thank-you toast and closes. On failure it stays open
 * with the typed text still there.
 */
package com.md.bidchance.home.personal.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.view.title.MyTitle;

import java.util.HashMap;

/**
 * 问题反馈页面
 */
public class FeedbackActivity extends BaseActivity {
	private MyTitle myTitle;
	private EditText tv_feedback, tv_tel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
	}

	private void initView() {
		tv_feedback = (EditText) findViewById(R.id.tv_feedback);
		tv_tel = (EditText) findViewById(R.id.tv_tel);
		// The title buttons are wired only after both EditTexts are found, so commit never reads a
		// null field.
		setMyTitle();
	}

	private void setMyTitle() {
		myTitle = (MyTitle) findViewById(R.id.title);
		myTitle.setTitleName(getResources().getString(R.string.setting_text4));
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
	}

	private void commit() {
		String content = tv_feedback.getText().toString().trim();
		String tel = tv_tel.getText().toString().trim();
		// Text that is only whitespace trims to empty, so it is blocked here with the no_data
		// toast and no request is sent.
		if (TextUtils.isEmpty(content)) {
			showToast(getString(R.string.no_data));
		} else {
			String url = Protocol.FEEDBACK;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("content", content);
			// An empty phone number is still sent, as an empty "mobile" value.
			params.put("mobile", tel);
			doRequestJson(url, params, new RequestResult() {

				@Override
				public void onResponse(String json) {
					showToast(getString(R.string.succese_feedback));
					finish();
				}

				// Errors are ignored, so the form stays open with its text for another try.
				@Override
				public void onErrResponse(VolleyError error, String json) {
				}
			});
		}
	}
}
