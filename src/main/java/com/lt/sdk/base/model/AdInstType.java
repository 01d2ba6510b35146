/*
 * Ad placement kinds; AdParams reports them by enum name, e.g. "Video".
 */
package com.lt.sdk.base.model;

public enum AdInstType {
    Banner,
    SpecialTemplateBanner,
    Inters,
    Video
}
