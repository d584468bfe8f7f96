package com.md.bidchance.network.httpmime_4_2_6.apache.http.entity.mime.content;

/**
 * Describes the content of a body part: its MIME type and length.
 */
public interface ContentDescriptor {

    /**
     * Returns the body's MIME type, for example "text/plain".
     */
    String getMimeType();

    /**
     * Returns the body's length in bytes, or -1 if unknown.
     */
    long getContentLength();
}
