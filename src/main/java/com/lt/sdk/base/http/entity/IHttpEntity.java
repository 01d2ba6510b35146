/*
 * Defines a request body that can be read as a stream, written to an output stream, and labelled
 * with a content type.
 */
package com.lt.sdk.base.http.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IHttpEntity {

    InputStream getContent();

    /** post提交内容到URL
     *
     * @param outputStream
     * @throws IOException
     */
    void writeTo(OutputStream outputStream) throws IOException;

    String getContentType();
}
