/*
 * Moves results from a worker thread to the thread that owns the handler. It posts a Runnable that
 * calls the request's deliverResponse or deliverError there.
 */
package com.md.bidchance.network.volley;

import android.os.Handler;

/**
 * Delivers responses and errors on the thread of the given handler.
 */
public class ExecutorDelivery implements ResponseDelivery {

    private final Handler handler;

    public ExecutorDelivery(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        postResponse(request, response, null);
    }

    @Override
    public void postResponse(final Request<?> request, final Response<?> response, final Runnable runnable) {
        // Runs later on the handler's thread, so the caller returns at once. The optional runnable
        // runs only after deliverResponse has returned.
        handler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                ((Request<Object>) request).deliverResponse(response.result);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    @Override
    public void postError(final Request<?> request, final VolleyError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // deliverError skips the call when the request has no error listener, so such an
                // error is dropped.
                request.deliverError(error);
            }
        });
    }
}
