/*
 * Shows nine sample categories; tapping one picks a channel code and a localized title, posts the
 * channel to Protocol.SAMPLE, and opens SampleDetailActivity on success. The raw JSON response is
 * not passed in the Intent. It is saved through WebManager into shared preferences, and
 * SampleDetailActivity reads it back there to get its URL. So the save must finish before the
 * detail screen starts. If the request fails, nothing is shown and the user stays on this screen.
 */
package com.md.bidchance.home.personal.sample;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.view.title.MyTitle;

import java.util.HashMap;

public class SampleActivity extends BaseActivity implements View.OnClickListener {
	private MyTitle myTitle;
	private RelativeLayout layoutZhaobiao, layoutZhongbiao, layoutBiangeng, layoutYugao, layoutVip, layoutNijian, layoutShenpi,
			layoutWeituo, layoutCaigou;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setMyTitle and initView, since both look up views in it
		// with findViewById.
		setContentView(R.layout.activity_sample);
		setMyTitle();
		initView();
	}

	private void initView() {
		layoutZhaobiao = (RelativeLayout) findViewById(R.id.layout_zhaobiao);
		layoutZhongbiao = (RelativeLayout) findViewById(R.id.layout_zhongbiao);
		layoutBiangeng = (RelativeLayout) findViewById(R.id.layout_biangeng);
		layoutYugao = (RelativeLayout) findViewById(R.id.layout_yugao);
		layoutVip = (RelativeLayout) findViewById(R.id.layout_vip);
		layoutNijian = (RelativeLayout) findViewById(R.id.layout_nijian);
		layoutShenpi = (RelativeLayout) findViewById(R.id.layout_shenpi);
		layoutWeituo = (RelativeLayout) findViewById(R.id.layout_weituo);
		layoutCaigou = (RelativeLayout) findViewById(R.id.layout_caigou);

		// All nine rows share this activity as their listener, so onClick tells them apart by view
		// id.
		layoutZhaobiao.setOnClickListener(this);
		layoutZhongbiao.setOnClickListener(this);
		layoutBiangeng.setOnClickListener(this);
		layoutYugao.setOnClickListener(this);
		layoutVip.setOnClickListener(this);
		layoutNijian.setOnClickListener(this);
		layoutShenpi.setOnClickListener(this);
		layoutWeituo.setOnClickListener(this);
		layoutCaigou.setOnClickListener(this);

	}

	private void setMyTitle() {
		myTitle = (MyTitle) findViewById(R.id.title);
		myTitle.setTitleName(getResources().getString(R.string.personal_4));
		myTitle.setBackButton(-1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the nine rows registered in initView use this listener, so in practice one of the
		// cases always sets both values before startSample runs.
		String channel = "";
		String title = "";
		switch (v.getId()) {
		case R.id.layout_zhaobiao:
			channel = "gonggao";
			title = baseActivity.getResources().getString(R.string.sample_text1);
			break;
		case R.id.layout_zhongbiao:
			channel = "zhongbiao";
			title = baseActivity.getResources().getString(R.string.sample_text2);
			break;
		case R.id.layout_biangeng:
			channel = "biangeng";
			title = baseActivity.getResources().getString(R.string.sample_text3);
			break;
		case R.id.layout_yugao:
			channel = "yugao";
			title = baseActivity.getResources().getString(R.string.sample_text4);
			break;
		case R.id.layout_vip:
			channel = "vip";
			title = baseActivity.getResources().getString(R.string.sample_text5);
			break;
		case R.id.layout_nijian:
			// The channel codes do not follow the view id names, for example layout_nijian sends
			// "zjxm" and layout_shenpi sends "freezjxm", so editing a case means checking the code
			// the server expects.
			channel = "zjxm";
			title = baseActivity.getResources().getString(R.string.sample_text6);
			break;
		case R.id.layout_shenpi:
			channel = "freezjxm";
			title = baseActivity.getResources().getString(R.string.sample_text7);
			break;
		case R.id.layout_weituo:
			channel = "nowpurchase";
			title = baseActivity.getResources().getString(R.string.sample_text8);
			break;
		case R.id.layout_caigou:
			channel = "purchase";
			title = baseActivity.getResources().getString(R.string.sample_text9);
			break;
		default:
			break;
		}
		startSample(channel, title);
	}

	/**
	 * title is final so the anonymous callback can capture it and pass it on after the response
	 * arrives.
	 */
	private void startSample(String channel, final String title) {
		String url = Protocol.SAMPLE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("channel", channel);
		doRequestJson(url, params, new RequestResult() {

			@Override
			public void onResponse(String json) {
				// The JSON is stored first because SampleDetailActivity calls WebManager.getUrl in
				// its onCreate; swapping these two lines would let the detail screen read the
				// previous response.
				WebManager.getInstance().setData(baseActivity, json);
				startDetail(title);
			}

			// Errors are ignored, so no detail screen opens and no message is shown.
			@Override
			public void onErrResponse(VolleyError error, String json) {
			}
		});
	}

	/**
	 * Only the title travels in the Intent; the page URL reaches the detail screen through the
	 * stored JSON.
	 */
	private void startDetail(String title) {
		Intent intent = new Intent(baseActivity, SampleDetailActivity.class);
		intent.putExtra("title", title);
		startActivity(intent);
	}
}
