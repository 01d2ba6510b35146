/*
 * Holds a jump setting: an open flag and a number of seconds, read from a JSON control object. The
 * seconds default to 10 and change only when status is true and the key is present.
 */
package com.lt.sdk.base.control.ctrl;

import com.lt.sdk.base.common.log.Log;

import org.json.JSONObject;

public class JumpCtrl {

    private static JumpCtrl instance;

    public static JumpCtrl getInstance() {
        if (instance == null) {
            instance = new JumpCtrl();
        }
        return instance;
    }

    private boolean isOpen = false;
    //跳转秒数
    private int jumpSeconds = 10;

    public void initCtrl(JSONObject ctrlConfig) {
        if (ctrlConfig.has("status")) {
            isOpen = ctrlConfig.optBoolean("status");
        }
        // A closed config leaves jumpSeconds at 10 or at an earlier open value.
        if (!isOpen) return;

        Log.i("JumpCtrl:" + ctrlConfig.toString());

        if (ctrlConfig.has("jumpSeconds")) {
            // 0 or a non-numeric value is stored as 0; there is no fallback to 10.
            jumpSeconds = ctrlConfig.optInt("jumpSeconds");
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    public int getJumpSeconds() {
        return jumpSeconds;
    }
}
