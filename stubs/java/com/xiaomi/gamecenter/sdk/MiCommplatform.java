// Stand-in for the Xiaomi SDK, written from the project's calls; not the real SDK.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    private static MiCommplatform instance = new MiCommplatform();

    private boolean userAgreed;
    private int loginCode = 0;
    private int payCode = -18004;
    private int exitCode = 10001;
    private int uidCounter;
    private MiBuyInfo lastBuyInfo;

    public static synchronized MiCommplatform getInstance() {
        return instance;
    }

    public static synchronized void reset() {
        instance = new MiCommplatform();
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public boolean isUserAgreed() {
        return userAgreed;
    }

    public void setLoginCode(int code) {
        loginCode = code;
    }

    public void setPayCode(int code) {
        payCode = code;
    }

    public void setExitCode(int code) {
        exitCode = code;
    }

    public MiBuyInfo getLastBuyInfo() {
        return lastBuyInfo;
    }

    /**
     * No Xiaomi account server is contacted here: the preset login code is posted back, and code 0
     * yields the next counter uid with a random session id.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        int code = loginCode;
        MiAccountInfo account = null;
        if (code == 0) {
            uidCounter++;
            account = new MiAccountInfo(String.valueOf(uidCounter), UUID.randomUUID().toString());
        }
        MiAccountInfo answer = account;
        post(() -> listener.finishLoginProcess(code, answer));
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        lastBuyInfo = info;
        int code = payCode;
        post(() -> listener.finishPayProcess(code));
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        int code = exitCode;
        post(() -> listener.onExit(code));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
