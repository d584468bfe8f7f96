/*
 * Shows the welcome layout. Its start button records "first" as true in the private "welcome"
 * preferences, opens MainActivity and finishes this screen. commit writes the flag synchronously
 * before the next screen starts.
 */
package com.md.bidchance.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.md.bidchance.MainActivity;
import com.md.bidchance.R;

/**
 * 首次启动的欢迎页；进入后记下 "first"，以后广告页直接进主页
 */
public class Welcome2Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSharedPreferences("welcome", MODE_PRIVATE).edit().putBoolean("first", true).commit();
                startActivity(new Intent(Welcome2Activity.this, MainActivity.class));
                finish();
            }
        });
    }
}
