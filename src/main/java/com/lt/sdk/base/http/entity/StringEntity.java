/*
 * Encodes a string into bytes once, at construction, and serves those bytes as a request body. The
 * content type is built as the MIME type plus "; charset=" plus the charset, for example
 * "text/plain; charset=UTF-8".
 */
package com.lt.sdk.base.http.entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class StringEntity implements IHttpEntity{

    private byte[] content;
    private String contentType;

    public StringEntity(String content) throws UnsupportedEncodingException{
        // The one-argument form defaults to JSON encoded in UTF-8.
        this(content, "application/json", "UTF-8");
    }

    /**
     * A caller-chosen charset pairs with text/plain rather than JSON.
     */
    public StringEntity(String content, String charset) throws UnsupportedEncodingException {
        this(content, "text/plain", charset);
    }

    public StringEntity(String content, String mimeType, String charset) throws UnsupportedEncodingException{
        if (content == null) {
            throw new IllegalArgumentException("content may not be null");
        }

        // Encoding happens before the null defaults below are applied.
        this.content = content.getBytes(charset);
        String mt = mimeType != null ? mimeType : "text/plain";
        String cs = charset != null ? charset : "UTF-8";
        this.contentType = mt + "; charset=" + cs;
    }

    @Override
    public InputStream getContent() {
        // Each call wraps the stored bytes in a new stream.
        return new ByteArrayInputStream(content);
    }

    @Override
    public void writeTo(OutputStream outStream) throws IOException {
        outStream.write(this.content);
        outStream.flush();
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public String toString() {
        try {
            // Decodes the stored bytes as UTF-8 whatever charset was used to encode them.
            return new String(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
