package com.md.bidchance.network.volley;

/**
 * IResult请求结果交付器，负责把请求的结果交付给请求发起者，可能是success响应消息体，也可能是错误消息体
 * Interface for delivering parsed responses.
 */
public interface ResponseDelivery {
    /**
     * Parses a response from the network or cache and delivers it.
     */
    public void postResponse(Request<?> request, Response<?> response);

    /**
     * Parses a response from the network or cache and delivers it. The provided
     * Runnable will be executed after delivery.
     */
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    /**
     * Posts an error for the given request.
     */
    public void postError(Request<?> request, VolleyError error);
}
