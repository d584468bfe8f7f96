/*
 * Shows the seconds left on a CountDownTimer over an ad screen. When the timer finishes, it opens
 * Welcome2Activity or MainActivity depending on the "first" flag in the "welcome" preferences,
 * then finishes the AdActivity. setBootActivity must be called before start or setToActivity,
 * since both dereference activity.
 */
package com.md.bidchance.view;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.md.bidchance.AdActivity;
import com.md.bidchance.MainActivity;
import com.md.bidchance.R;
import com.md.bidchance.welcome.Welcome2Activity;

/**
 * 广告页倒计时，结束后跳转到欢迎页或主页
 */
public class CountdownView extends LinearLayout {

    private Context mContext;
    private CountDownTimer timer;
    private TextView tv_time;
    private AdActivity activity;

    public CountdownView(Context context) {
        super(context);
        init(context);
    }


    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View base = inflater.inflate(R.layout.count_down, this, true);
        tv_time = (TextView) base.findViewById(R.id.tv_time);
    }


    public void start(long time) {
        // time is in seconds and ticks come once per second. start(3) runs for 3000 ms, and
        // integer division truncates, so 2999 ms remaining shows 2.
        timer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                long num = millisUntilFinished / 1000;
                tv_time.setText(num + "");
            }

            @Override
            public void onFinish() {
                // Skips navigation if the ad activity is already closing.
                if (!activity.isFinishing()) {
                    setToActivity();
                }
            }
        };
        timer.start();
    }

    public void setBootActivity(AdActivity launcherActivity) {
        activity = launcherActivity;
    }

    public void setToActivity() {
        // Cancelling first stops a manual skip from being followed by another navigation from
        // onFinish.
        stop();
        boolean flag = activity.getSharedPreferences("welcome", Context.MODE_PRIVATE).getBoolean("first", false);
        Intent intent;
        // A missing or false "first" flag sends the user to the welcome screen; true goes straight
        // to MainActivity.
        if (!flag) {
            intent = new Intent(activity, Welcome2Activity.class);
        } else {
            intent = new Intent(activity, MainActivity.class);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
    }


}
