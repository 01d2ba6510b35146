package com.lt.sdk.ad.mi;

import com.lt.sdk.base.plugin.ad.AdHandler;

/**
 * 小米广告handler基类
 */
public class XiaomiAdHandle extends AdHandler {
}
