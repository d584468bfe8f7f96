package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for UMeng's push SDK, a push service that is not rebuilt here: the device has no push
 * registration, so its id is empty.
 */
public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return "";
    }
}
