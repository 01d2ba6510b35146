/*
 * Three ad kinds, each carrying the lowercase code that AdParams writes as "type".
 */
package com.lt.sdk.base.model;

public enum AdType {
    Banner("banner"),
    Inters("inters"),
    Video("video");

    private final String adType;

    AdType(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }
}
