package com.md.bidchance.network.volley;

/**
 * 封装返回解析过的网络响应Response的结果
 * Encapsulates a parsed response for delivery.
 *
 * @param <T> Parsed type of this response
 */
public class Response<T> {

    /**
     * 请求成功时回调
     * Callback interface for delivering parsed responses.
     */
    public interface Listener<T> {
        /* Called when a response is received. */
        public void onResponse(T response);
    }

    /**
     * 出现错误时回调
     * Callback interface for delivering error responses.
     */
    public interface ErrorListener {
        /*
        *
        * Callback method that an error has been occurred with the
        * provided error code and optional user-readable message.
        */
        public void onErrorResponse(VolleyError error);
    }

    /**
     *
     * 请求响应返回的数据
     * Returns a successful response containing the parsed result.
     */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        // A null result still counts as success, because success depends only on error being null.
        // cacheEntry may also be null.
        return new Response<T>(result, cacheEntry);
    }

    /**
     * 返回一个包含异常信息的响应，异常包括IO异常、超时异常
     * Returns a failed response containing the given error code and an optional
     * localized message displayed to the user.
     */
    public static <T> Response<T> error(VolleyError error) {
        // Result and cacheEntry are always null here. Passing a null error gives a response whose
        // isSuccess returns true.
        return new Response<T>(error);
    }

    /**
     * 请求响应内容，指定类型
     * 可能是String、JsonObject、Bitmap等
     * T类型是由指定Request子类的泛型来决定的
     * 其中Request是抽象类，Request的子类会实现根据T类型来解析数据
     * 例如 StringRequest中的parseNetworkResponse()方法
     */
    public final T result;

    /**
     * 指向Response的缓存实体数据的指针
     */
    public final Cache.Entry cacheEntry;

    /**
     * 异常 IO异常、超时错误
     */
    public final VolleyError error;

    /** True if this response was a soft-expired one and a second one MAY be coming. */
    public boolean intermediate = false;

    /**
     * 请求返回成功的Response
     * Returns whether this response is considered successful.
     */
    public boolean isSuccess() {
        // Success is decided only by error, never by result. A success carrying a null result
        // still returns true.
        return error == null;
    }

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
