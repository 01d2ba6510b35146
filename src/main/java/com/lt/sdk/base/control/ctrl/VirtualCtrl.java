/*
 * Holds virtual-key and return-key rates and a popup type, read from a JSON control object. Each
 * rate is read only when its switch key is true. The open checks are derived from whether a rate
 * is nonzero, not from the switches.
 */
package com.lt.sdk.base.control.ctrl;

import com.lt.sdk.base.common.log.Log;

import org.json.JSONObject;

//虚拟按键开关配置
public class VirtualCtrl {

    private static VirtualCtrl instance;

    public static VirtualCtrl getInstance(){
        if(instance == null){
            instance = new VirtualCtrl();
        }
        return instance;
    }


    private int virtualKeyRate = 0;
    private int returnKeyRate = 0;
    /**
     * Defaults to "VIDEO" until a config carries popupType.
     */
    private String popupType = "VIDEO";

    public void initCtrl(JSONObject ctrlConfig){

        Log.i("VirtualCtrl:"+ctrlConfig.toString());

        // A switch that is false or missing skips the read but does not reset a rate stored by an
        // earlier call.
        if(ctrlConfig.has("virtualKeySwitch") && ctrlConfig.optBoolean("virtualKeySwitch")){
            if(ctrlConfig.has("virtualProbability")){
                virtualKeyRate = ctrlConfig.optInt("virtualProbability");
            }
        }

        if(ctrlConfig.has("returnKeySwitch") && ctrlConfig.optBoolean("returnKeySwitch")){
            if(ctrlConfig.has("returnProbability")){
                returnKeyRate = ctrlConfig.optInt("returnProbability");
            }
        }

        // Read regardless of either switch.
        if(ctrlConfig.has("popupType")){
            popupType = ctrlConfig.optString("popupType");
        }
    }

    public boolean isOpenVirtualKey() {
        // A switch set to true with a probability of 0 still reads as closed here; for example, 30
        // gives open and 0 gives closed.
        return virtualKeyRate != 0;
    }

    public boolean isOpenReturnKey() {
        return returnKeyRate != 0;
    }

    public String getPopupType() {
        return popupType;
    }

    public int getVirtualKeyRate() {
        return virtualKeyRate;
    }

    public int getReturnKeyRate() {
        return returnKeyRate;
    }
}
