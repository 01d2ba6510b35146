/*
 * Builds a form body by passing the map and charset to HttpUtils.format. The result is sent with
 * type application/x-www-form-urlencoded, and the charset defaults to UTF-8.
 */
package com.lt.sdk.base.http.entity;

import com.lt.sdk.base.http.utils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class UrlEncodedFormEntity extends StringEntity {
    public UrlEncodedFormEntity(Map<String, String> params) throws UnsupportedEncodingException {
        this(params, "UTF-8");
    }

    public UrlEncodedFormEntity(Map<String, String> params, String charset) throws UnsupportedEncodingException {
        super(HttpUtils.format(params, charset), "application/x-www-form-urlencoded", charset);
    }
}
