package com.md.bidchance.network.httpmime_4_2_6.apache.http.entity.mime;

/**
 * Represents available multipart modes.
 */
public enum HttpMultipartMode {

    /**
     * Strict multipart mode.
     */
    STRICT,

    /**
     * Browser compatible multipart mode.
     */
    BROWSER_COMPATIBLE

}
