/*
 * Builds the one queue setup used here: HurlStack under BasicNetwork, with results posted to a
 * handler on the main looper so listeners run on the UI thread.
 */
package com.md.bidchance.network.volley.toolbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.md.bidchance.network.volley.ExecutorDelivery;
import com.md.bidchance.network.volley.RequestQueue;

public class Volley {

    /**
     * A queue over HttpURLConnection that delivers on the main thread.
     */
    public static RequestQueue newRequestQueue(Context context) {
        // Each call makes a new queue with its own four-thread pool.
        return new RequestQueue(new BasicNetwork(new HurlStack()),
                new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    }
}
