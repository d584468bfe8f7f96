/*
 * A success callback with the parsed value, and a failure callback with the error and raw JSON.
 */
package com.md.bidchance.network;

import com.md.bidchance.network.volley.VolleyError;

/**
 * 回调接口
 */
public interface IResult<T> {

    void onResponse(T response);

    void onErrResponse(VolleyError error, String json);
}
