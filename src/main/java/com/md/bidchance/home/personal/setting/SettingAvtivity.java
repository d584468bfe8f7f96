/*
 * The settings screen offers a push-notification switch, an update check, an about page, a
 * feedback link and a service-phone shortcut. When it opens, it reads the saved push status and
 * sends its own version number to Protocol.UPDATE. The answer decides whether tapping the update
 * row opens a download dialog or shows a "latest version" toast. The about row uses the same
 * Protocol.SAMPLE request as SampleActivity, with the same steps: store the response through
 * WebManager, then open SampleDetailActivity.
 */
package com.md.bidchance.home.personal.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.home.User;
import com.md.bidchance.home.home.UserDataManager;
import com.md.bidchance.home.personal.sample.SampleDetailActivity;
import com.md.bidchance.home.personal.sample.WebManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.utils.MyLog;
import com.md.bidchance.view.title.MyTitle;

import java.util.HashMap;

public class SettingAvtivity extends BaseActivity implements View.OnClickListener {
	private MyTitle myTitle;
	private RelativeLayout layoutNotify, layoutUpdate, layoutAbout, layoutFeedback, layoutServiceCenter;
	private ImageView switch_msg;
	/**
	 * isUpdate stays false until the update check returns status 1, so a tap made before the
	 * response arrives shows the "latest version" toast.
	 */
	private boolean isChecked, isUpdate;
	private TextView tv_update;
	/**
	 * updateUrl is set only when the server reports status 1, which is also the only case where
	 * isUpdate becomes true.
	 */
	private String updateUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
	}

	private void initView() {
		switch_msg = (ImageView) findViewById(R.id.switch_msg);
		layoutNotify = (RelativeLayout) findViewById(R.id.layout_notify);
		layoutUpdate = (RelativeLayout) findViewById(R.id.layout_update);
		layoutAbout = (RelativeLayout) findViewById(R.id.layout_about);
		layoutFeedback = (RelativeLayout) findViewById(R.id.layout_feedback);
		layoutServiceCenter = (RelativeLayout) findViewById(R.id.layout_service_center);
		tv_update = (TextView) findViewById(R.id.tv_update);
		setMyTitle();

		layoutNotify.setOnClickListener(this);
		layoutUpdate.setOnClickListener(this);
		layoutAbout.setOnClickListener(this);
		layoutFeedback.setOnClickListener(this);
		layoutServiceCenter.setOnClickListener(this);

		// The switch starts as on, and the saved status then overrides it; any value other than 0
		// or 1 leaves it on.
		switch_msg.setSelected(true);
		User user = UserDataManager.getInstance().getUserData(baseActivity);
		int push_status = user.getPushstatus();
		MyLog.getInstance().log("push_status =" + push_status);
		if (push_status == 1) {
			switch_msg.setSelected(true);
		} else if (push_status == 0) {
			switch_msg.setSelected(false);
		}
		updateSoft();
	}

	private void setMyTitle() {
		myTitle = (MyTitle) findViewById(R.id.title);
		myTitle.setTitleName(getResources().getString(R.string.setting_center));
		myTitle.setBackButton(-1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_notify:
			// The tap asks for the opposite of what the switch shows now: on sends 0, off sends 1.
			// The switch itself changes only after the server answers.
			if (switch_msg.isSelected()) {
				messageSetting(0);
			} else {
				messageSetting(1);
			}
			break;
		case R.id.layout_update:
			if (isUpdate) {
				showUpdateConfirm(updateUrl);
			} else {
				Toast.makeText(this, "已是最新版本，无需更新", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout_about:
			// The channel "help_aboutus" asks the sample endpoint for the about page; the result
			// goes through WebManager exactly as in SampleActivity.
			startSample("help_aboutus", getResources().getString(R.string.setting_text3));
			break;
		case R.id.layout_feedback:
			startFeedbackActivity();
			break;
		case R.id.layout_service_center:
			this.baseActivity.showPhoneConfirm();
			break;
		default:
			break;
		}
	}

	private void messageSetting(final int type) {
		String url = Protocol.PUSHSTATUS;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("status", "" + type);
		// This is the only request in this screen that adds the user token.
		params.put("userToken", UserDataManager.getInstance().getUserToken(baseActivity));
		baseActivity.doRequestJson(url, params, new RequestResult() {

			@Override
			public void onResponse(String json) {
				// the switch follows the status that was just sent
				isChecked = type == 1;
				switch_msg.setSelected(isChecked);
				// The new status is saved locally only after the server accepts it; on error, both
				// the switch and the saved value stay as they were.
				UserDataManager.getInstance().setPushstatus(baseActivity, isChecked);
			}

			@Override
			public void onErrResponse(VolleyError error, String json) {
			}
		});
	}

	private void startSample(String channel, final String title) {
		String url = Protocol.SAMPLE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("channel", channel);
		doRequestJson(url, params, new RequestResult() {

			@Override
			public void onResponse(String json) {
				WebManager.getInstance().setData(baseActivity, json);
				startDetail(title);
			}

			@Override
			public void onErrResponse(VolleyError error, String json) {
			}
		});
	}

	private void startDetail(String title) {
		Intent intent = new Intent(baseActivity, SampleDetailActivity.class);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	private void startFeedbackActivity() {
		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivity(intent);
	}

	/**
	 * Builds a two-button dialog without a title bar. Cancel closes it. Confirm opens the URL but
	 * does not dismiss the dialog, so the dialog is still there when the user comes back.
	 */
	public void showUpdateConfirm(final String url) {
		View dialogCopyView = View.inflate(baseActivity, R.layout.dialog_update, null);
		TextView tv_cancel = (TextView) dialogCopyView.findViewById(R.id.tv_cancel);
		TextView tv_confirm = (TextView) dialogCopyView.findViewById(R.id.tv_confirm);
		final Dialog dialog = new Dialog(baseActivity, R.style.CustomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogCopyView);
		// show() is posted through runOnUiThread; the click listeners below are attached to views
		// that already exist, so they are in place when the user first taps.
		baseActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dialog.show();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exploreUpdate(url);
			}
		});
	}

	/**
	 * ACTION_VIEW with the server's URL lets whichever installed app handles that URL open it.
	 */
	private void exploreUpdate(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}

	private void updateSoft() {
		String url = Protocol.UPDATE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("version", getVersion());
		params.put("serverType", "android");
		doRequestJson(url, params, new RequestResult() {

			@Override
			public void onResponse(String json) {
				UpdateManager.UpdateEntity entity = UpdateManager.getInstance().getUpdate(json);
				// A status other than 0 or 1 leaves isUpdate unchanged, and updateUpdate then
				// redraws the label with that unchanged value.
				if (entity.getStatus() == 1) {
					isUpdate = true;
					updateUrl = entity.getUrl();
				} else if (entity.getStatus() == 0) {
					isUpdate = false;
				}
				updateUpdate(isUpdate);
			}

			@Override
			public void onErrResponse(VolleyError error, String json) {
			}
		});
	}

	private void updateUpdate(boolean isShow) {
		if (isShow) {
			tv_update.setText("检查更新");
		} else {
			// For a versionName of 1.0 the label reads the fixed prefix followed by "v1.0".
			tv_update.setText("版本号：最新v" + getVersion());
		}
	}

	public String getVersion() {
		String versionName;
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			// If the package lookup fails, this fallback text is also what updateSoft sends as the
			// "version" parameter.
			versionName = "没获取到版本号";
			e.printStackTrace();
		}
		return versionName;
	}
}
