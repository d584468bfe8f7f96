package com.md.bidchance.network.httpmime_4_2_6.apache.http.entity.mime.content;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A body of a content part that can serialize itself to an output stream.
 */
public interface ContentBody extends ContentDescriptor {

    /**
     * Returns body's filename
     * or <code>null</code> if the body isn't bound to any file.
     */
    String getFilename();

    /**
     * Writes the entity content out to the output stream.
     *
     * @param out the output stream to write entity content to
     * @throws IOException if an I/O error occurs
     */
    void writeTo(OutputStream out) throws IOException;
}
