/*
 * Lazily created singleton exposing the protocol URL server parameter, read from ServerManager on
 * every call rather than cached.
 */
package com.lt.sdk.base.dpp;

import com.lt.sdk.base.server.ServerManager;

public class U8AutoPermission {

    private static U8AutoPermission instance;

    public static U8AutoPermission getInstance() {
        if (instance == null) {
            instance = new U8AutoPermission();
        }
        return instance;
    }

    // 协议地址，多个用逗号分隔
    public String getProtocolUrl() {
        return ServerManager.getInstance().getStrParamsByKey("U8_PROTOCOL_URL");
    }
}
