/*
 * Shows a boot advert with a countdown that CountdownView runs. The countdown starts before the
 * boot-page request goes out, so it does not wait for a reply that is late or fails. The picture
 * replaces what the layout shows only when a reply with at least one picture arrives. A tap on the
 * countdown hands navigation to CountdownView at once, and onDestroy stops the countdown.
 */
package com.md.bidchance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.md.bidchance.network.IResult;
import com.md.bidchance.network.request.NewsInfoRequest;
import com.md.bidchance.network.response.BootPageResponse;
import com.md.bidchance.network.volley.VolleyError;
import com.md.bidchance.view.CountdownView;
import com.squareup.picasso.Picasso;

/**
 * 启动广告页：显示第一张启动图并倒计时，结束或点跳过后进入欢迎页或主页
 */
public class AdActivity extends Activity {

    private CountdownView countdownView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        final ImageView iv_ad = (ImageView) findViewById(R.id.iv_ad);
        countdownView = (CountdownView) findViewById(R.id.countdown);
        countdownView.setBootActivity(this);
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownView.setToActivity();
            }
        });
        countdownView.start(3);
        NewsInfoRequest.getInstance().bootPage(new IResult<BootPageResponse>() {
            @Override
            public void onResponse(BootPageResponse response) {
                if (response.getPicList() != null && !response.getPicList().isEmpty()) {
                    // Only the first picture of the list is loaded. A null or empty list, or an
                    // error reply, leaves the image view as the layout set it.
                    Picasso.with(AdActivity.this).load(response.getPicList().get(0).getPic()).into(iv_ad);
                }
            }

            @Override
            public void onErrResponse(VolleyError error, String json) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown begun in onCreate when the activity is torn down.
        countdownView.stop();
        super.onDestroy();
    }
}
