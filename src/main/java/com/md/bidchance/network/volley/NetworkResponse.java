package com.md.bidchance.network.volley;

/**
 * 网络请求返回的原始数据
 * Data and status code returned from Network#performRequest(Request).
 */
public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
