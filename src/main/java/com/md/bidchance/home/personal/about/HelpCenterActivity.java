/*
 * Lists four help topics; tapping one posts that topic's channel to the sample endpoint, hands the
 * server's answer to WebManager and then opens HelpDetailActivity, which loads its page from
 * WebManager. The title and channel picked in onClick are passed through startSample to
 * startDetail, so the detail screen opens only after a successful response.
 */
package com.md.bidchance.home.personal.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.Protocol;
import com.md.bidchance.R;
import com.md.bidchance.home.personal.sample.WebManager;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.view.title.MyTitle;

import java.util.HashMap;

public class HelpCenterActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Chosen per topic in onClick and read by startSample; both start empty.
	 */
	private String channel = "";
	private String title = "";

	private MyTitle myTitle;
	
	private RelativeLayout layoutVipPhone;
	private RelativeLayout layoutVipWeb;
	private RelativeLayout layoutCollect;
	private RelativeLayout layoutSample;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpcenter);
		setMyTitle();
        initView();
    }
	
	private void setMyTitle(){
		myTitle = (MyTitle)findViewById(R.id.title);
		myTitle.setTitleName(getResources().getString(R.string.personal_6));
		myTitle.setBackButton(-1, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void initView(){
		layoutVipPhone = (RelativeLayout)findViewById(R.id.layout_vip_phone);
		layoutVipWeb = (RelativeLayout)findViewById(R.id.layout_vip_web);
		layoutCollect = (RelativeLayout)findViewById(R.id.layout_collect);
		layoutSample = (RelativeLayout)findViewById(R.id.layout_sample);
		
		layoutVipPhone.setOnClickListener(this);
		layoutVipWeb.setOnClickListener(this);
		layoutCollect.setOnClickListener(this);
		layoutSample.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_vip_phone:
			channel = "help_apppay";
			title = baseActivity.getResources().getString(R.string.help_text1);
			break;
		case R.id.layout_vip_web:
			channel = "help_webpay";
			title = baseActivity.getResources().getString(R.string.help_text2);
			break;
		case R.id.layout_collect:
			channel = "help_search";
			title = baseActivity.getResources().getString(R.string.help_text3);
			break;
		case R.id.layout_sample:
			channel = "help_infoorder";
			title = baseActivity.getResources().getString(R.string.help_text4);
			break;
		// Any other id leaves channel and title as they were, so the request below still goes out
		// with the last values, which are empty before the first tap.
		default:
			break;
		}
		startSample(channel, title);
	}
	
	/**
	 * Loads the help page for the given channel, then opens it.
	 */
	private void startSample(final String channel, final String title){
		String url = Protocol.SAMPLE;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("channel", channel);
		// The answer must reach WebManager before HelpDetailActivity starts, because that screen
		// loads the URL WebManager gives back; on an error nothing is stored and no screen opens.
		doRequestJson(url, map, new RequestResult() {
			@Override
			public void onResponse(String response) {
				WebManager.getInstance().setData(baseActivity, response);
				startDetail(title);
			}
			@Override
			public void onErrResponse(VolleyError error,String json) {}
		});
	}
	
	
	private void startDetail(String title){
		Intent intent = new Intent(baseActivity, HelpDetailActivity.class);
		intent.putExtra("title", title);
		// The type "help" makes HelpDetailActivity hide its bottom call bar.
		intent.putExtra("type", "help");
		startActivity(intent);
	}
	
}
