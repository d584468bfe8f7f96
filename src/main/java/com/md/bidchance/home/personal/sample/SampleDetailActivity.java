/*
 * Shows a sample page in a WebView with JavaScript and zoom turned on. The URL is the "url" field
 * of the JSON that WebManager last stored, and the title comes from the "title" Intent extra. The
 * bottom bar with the service-call button is hidden only when the "type" extra equals "help". The
 * back key steps back through the WebView history before it closes the screen.
 */
package com.md.bidchance.home.personal.sample;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.R;
import com.md.bidchance.view.title.MyTitle;
import com.md.bidchance.view.webview.MyWebView;

public class SampleDetailActivity extends BaseActivity {
	private MyTitle myTitle;
	private MyWebView webView;
	private LinearLayout layoutServiceCall, layout_bottom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sample_item);
		initView();
		setMyTitle();
	}

	private void initView() {
		layoutServiceCall = (LinearLayout) findViewById(R.id.layout_service_call);
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		initWeb();
		// Neither SampleActivity nor SettingAvtivity sets "type", so the bottom bar stays visible
		// when either of them opens this screen.
		String type = getIntent().getStringExtra("type");

		// The isEmpty check comes first, so a missing extra (null) never reaches equals.
		if (!TextUtils.isEmpty(type) && type.equals("help")) {
			layout_bottom.setVisibility(View.GONE);
		}

		layoutServiceCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				baseActivity.showPhoneConfirm();
			}
		});

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWeb() {
		webView = (MyWebView) findViewById(R.id.webView);
		WebSettings web = webView.getSettings();
		web.setJavaScriptEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK shows a cached copy of the page whenever one exists, even an old
		// one, and uses the network only when nothing is cached.
		web.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		web.setBuiltInZoomControls(true);
		web.setSupportZoom(true);
		// If the stored JSON cannot be parsed, getUrl returns an empty string, and that empty
		// string is what gets loaded.
		loadUrl(WebManager.getInstance().getUrl(baseActivity));
	}

	private void loadUrl(String url) {
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the page history; only when canGoBack is false does the default
		// handling close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The current page is reloaded every time the activity pauses, before the superclass
		// handles the pause.
		webView.reload();
		super.onPause();
	}

	private void setMyTitle() {
		myTitle = (MyTitle) findViewById(R.id.title);
		// If the caller gives no "title" extra, null is passed as the title name.
		myTitle.setTitleName(getIntent().getStringExtra("title"));
		myTitle.setBackButton(-1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
