/*
 * Builds a request signature by the steps noted below. Keys are sorted in TreeMap's string order
 * and values are not encoded.
 */
package com.lt.sdk.base.common.utils;

import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

    //按key排序，k=v以&连接，末尾拼接appKey，再md5
    public static String sign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        // appKey is appended with no separator: {b=2, a=1} with key k hashes "a=1&b=2k".
        sb.append(appKey);
        return EncryptUtils.md5(sb.toString());
    }
}
