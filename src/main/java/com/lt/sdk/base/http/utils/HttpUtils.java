/*
 * Helpers for plain HTTP calls: form-encodes a parameter map, reads a whole response body as
 * UTF-8, and installs a default TLS socket factory.
 */
package com.lt.sdk.base.http.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpUtils {

    //参数编码为 k=v&k=v，没有参数时返回null
    public static String format(Map<String, String> params, String charset) throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Keys and values are URL-encoded, so {"a b": "x&y"} becomes a+b=x%26y, and a null
            // value is sent as an empty string. Pairs come out in the map's iteration order.
            sb.append(URLEncoder.encode(entry.getKey(), charset)).append("=")
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset));
        }
        return sb.toString();
    }

    public static String parseHttpResponse(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // Reads until end of stream; it does not close in.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void appendDefaultSSLConfig() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        // Replaces the process-wide default for every HttpsURLConnection created afterwards. The
        // null arguments select the platform's default key managers, trust managers and random
        // source.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }
}
