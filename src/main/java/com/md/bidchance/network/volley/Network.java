package com.md.bidchance.network.volley;

/**
 * 执行一个网络请求的接口
 * An interface for performing requests.
 */
public interface Network {
    /**
     * Performs the specified request.
     * 执行特定的请求
     * @param request Request to process
     * @return A {@link NetworkResponse} with data and caching metadata; will never be null
     * @throws VolleyError on errors
     */
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
