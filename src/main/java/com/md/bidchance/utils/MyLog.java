/*
 * Lazily creates one shared logger that writes each message at debug level under the tag
 * "bidchance".
 */
package com.md.bidchance.utils;

import android.util.Log;

/**
 * 日志
 */
public class MyLog {

    private static MyLog instance;

    /**
     * synchronized so that two threads calling it for the first time cannot create two instances.
     */
    public static synchronized MyLog getInstance() {
        if (instance == null) {
            instance = new MyLog();
        }
        return instance;
    }

    public void log(String msg) {
        Log.d("bidchance", msg);
    }
}
