/*
 * Wraps a slice of a byte array as a request body, checking the bounds once at construction.
 * getContent and writeTo both read only that slice. The array is stored without copying, so later
 * changes to it show up in the body.
 */
package com.lt.sdk.base.http.entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteArrayEntity implements IHttpEntity {

    private byte[] data;
    private int offset;
    private int length;
    private String contentType;

    public ByteArrayEntity(byte[] data) {
        // Defaults the content type to form-urlencoded and covers the whole array.
        this(data, "application/x-www-form-urlencoded");
    }

    public ByteArrayEntity(byte[] data, String contentType) throws IllegalArgumentException {
        // With null data, data.length throws NullPointerException here, before the null check in
        // the delegated constructor runs.
        this(data, 0, data.length, contentType);
    }

    public ByteArrayEntity(byte[] data, int offset, int len, String contentType) {
        if (data == null) {
            throw new IllegalArgumentException("data may be not null");
        }
        // The (offset + len) < 0 test catches int overflow. Example: data.length 20, offset 5, len
        // 15 passes because 20 ≤ 20, while len 16 fails.
        if (offset < 0 || offset > data.length
                || len < 0 || (offset + len) < 0 || (offset + len) > data.length) {
            throw new IndexOutOfBoundsException("offset: " + offset + " len: " + len + " data.length: " + data.length);
        }
        this.data = data;
        this.offset = offset;
        this.length = len;
        this.contentType = contentType;
    }

    @Override
    public InputStream getContent() {
        // A fresh stream on every call, so the content can be read more than once.
        return new ByteArrayInputStream(this.data, this.offset, this.length);
    }

    @Override
    public void writeTo(OutputStream outStream) throws IOException {
        outStream.write(this.data, this.offset, this.length);
        outStream.flush();
    }

    @Override
    public String getContentType() {
        return contentType;
    }
}
