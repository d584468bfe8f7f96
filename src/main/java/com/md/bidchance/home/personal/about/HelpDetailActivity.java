/*
 * Shows a help page in a WebView whose URL comes from WebManager, filled in by the caller before
 * this screen starts, with the title taken from the launching intent. An intent type of "help"
 * hides the bottom bar that otherwise offers a service call.
 */
package com.md.bidchance.home.personal.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.md.bidchance.BaseActivity;
import com.md.bidchance.R;
import com.md.bidchance.home.personal.sample.WebManager;
import com.md.bidchance.view.title.MyTitle;
import com.md.bidchance.view.webview.MyWebView;

public class HelpDetailActivity extends BaseActivity {

	private MyTitle myTitle;

	private MyWebView webView;

	private LinearLayout layout_bottom;
	private LinearLayout layoutServiceCall;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_web);

		initView();
		setMyTitle();
	}

	private void initView() {
		layoutServiceCall = (LinearLayout) findViewById(R.id.layout_service_call);
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		
		initWeb();
		String type = getIntent().getStringExtra("type");
		// isEmpty also covers a missing extra, so a launch without a type keeps the bottom bar
		// visible.
		if(!TextUtils.isEmpty(type) &&type.equals("help")){
			layout_bottom.setVisibility(View.GONE);
		}
		layoutServiceCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baseActivity.showPhoneConfirm();
			}
		});
	}

	private void initWeb() {
		webView = (MyWebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// A cached copy is used whenever one exists, even a stale one, and the network only when
		// nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

		loadUrl(WebManager.getInstance().getUrl(baseActivity));
	}

	private void loadUrl(String url) {
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page's own history first and closes the screen only when there is
		// none left.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The page is reloaded each time the activity is paused, before the superclass handles the
		// pause.
		webView.reload();
		super.onPause();
	}

	private void setMyTitle() {
		myTitle = (MyTitle) findViewById(R.id.title);
		myTitle.setTitleName(getIntent().getStringExtra("title"));
		myTitle.setBackButton(-1, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
