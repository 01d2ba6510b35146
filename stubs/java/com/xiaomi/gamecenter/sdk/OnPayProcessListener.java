// Stand-in for the Xiaomi SDK, written from the project's calls; not the real SDK.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
