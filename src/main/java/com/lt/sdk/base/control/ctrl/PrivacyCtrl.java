/*
 * Holds privacy-dialog settings: agreement text, two link strings and an icon string, gated by a
 * switch string in a JSON control object. The strings start empty and change only when the switch
 * reads "ON" and their keys are present. isOpen tells callers whether that gate passed.
 */
package com.lt.sdk.base.control.ctrl;

import com.lt.sdk.base.common.log.Log;

import org.json.JSONObject;

//隐私政策配置
public class PrivacyCtrl {

    private static PrivacyCtrl instance;

    public static PrivacyCtrl getInstance() {
        if (instance == null) {
            instance = new PrivacyCtrl();
        }
        return instance;
    }

    private boolean isOpen = false;
    //协议内容
    private String content = "";
    //隐私政策链接
    private String privacyPolicyUrl = "";
    //用户协议链接
    private String userAgreementUrl = "";
    //图标地址
    private String iconUrl = "";


    public void initCtrl(JSONObject ctrlConfig) {
        if (ctrlConfig.has("switchStatus")) {
            String on = ctrlConfig.optString("switchStatus");
            // Only the exact string "ON" opens it. "on", a boolean true (which optString turns
            // into "true") or any other value closes it.
            isOpen = "ON".equals(on);
        }
        // A closed config leaves every string empty or at its earlier open value.
        if (!isOpen) return;

        Log.i("PrivacyCtrl:" + ctrlConfig.toString());

        //协议内容
        if (ctrlConfig.has("content")) {
            // optString gives "" for a null value, so a present but null key clears the text.
            content = ctrlConfig.optString("content");
        }
        //隐私政策链接
        if (ctrlConfig.has("privacyPolicyUrl")) {
            privacyPolicyUrl = ctrlConfig.optString("privacyPolicyUrl");
        }
        //用户协议链接
        if (ctrlConfig.has("userAgreementUrl")) {
            userAgreementUrl = ctrlConfig.optString("userAgreementUrl");
        }
        //图标地址
        if (ctrlConfig.has("iconUrl")) {
            iconUrl = ctrlConfig.optString("iconUrl");
        }
    }


    public boolean isOpen() {
        return isOpen;
    }

    public String getContent() {
        return content;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
