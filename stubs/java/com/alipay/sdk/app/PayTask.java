package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's SDK, a payment service that is not rebuilt here: nothing is ever paid.
 * pay answers as the SDK does when the user leaves the payment unfinished.
 */
public class PayTask {

    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={" + resultStatus + "};memo={用户中途取消};result={}";
    }
}
