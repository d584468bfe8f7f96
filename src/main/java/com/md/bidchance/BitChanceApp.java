package com.md.bidchance;

import android.app.Application;
import android.content.Context;

/**
 * The application. context is the application context, read by the network classes that have no
 * activity at hand.
 */
public class BitChanceApp extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
