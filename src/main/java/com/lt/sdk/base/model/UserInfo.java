/*
 * Immutable holder of a user id and a token, both fixed at construction with no validation.
 */
package com.lt.sdk.base.model;

/**
 * SDK服务器登录成功后回调给游戏的用户信息
 */
public class UserInfo {

    private final long userID;
    private final String token;

    public UserInfo(long userID, String token) {
        this.userID = userID;
        this.token = token;
    }

    public long getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }
}
