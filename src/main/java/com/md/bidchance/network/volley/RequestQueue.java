/*
 * Runs each added request on a pool of four threads. The network fetches the raw reply, the
 * request parses it, and the delivery is told of the success or failure.
 */
package com.md.bidchance.network.volley;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列：每个请求在工作线程上执行，结果交给 ResponseDelivery
 * A request dispatch queue: each request runs on a worker thread and its result goes to the
 * delivery.
 */
public class RequestQueue {

    private final Network network;
    private final ResponseDelivery delivery;
    /**
     * At most four requests run at once; later ones wait in the pool's queue. The pool is never
     * shut down here.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    public RequestQueue(Network network, ResponseDelivery delivery) {
        this.network = network;
        this.delivery = delivery;
    }

    public <T> Request<T> add(final Request<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<T> response = request.parseNetworkResponse(network.performRequest(request));
                    // A parse failure comes back as an unsuccessful Response rather than an
                    // exception. It is routed to postError just as a thrown VolleyError is.
                    if (response.isSuccess()) {
                        delivery.postResponse(request, response);
                    } else {
                        delivery.postError(request, response.error);
                    }
                } catch (VolleyError error) {
                    delivery.postError(request, error);
                }
            }
        });
        // Returned before the request has run; the result arrives only through its listeners.
        return request;
    }
}
