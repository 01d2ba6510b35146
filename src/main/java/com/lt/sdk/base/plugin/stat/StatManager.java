/*
 * Holds one lazily created shared instance that wraps a statistics plugin taken from a
 * PluginModel. initPlugin must run first, because initSDK and report forward to the plugin only
 * after it has been stored and its init call has returned without throwing.
 */
package com.lt.sdk.base.plugin.stat;

import android.app.Activity;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.plugin.PluginModel;

public class StatManager {
    private static StatManager instance;
    private IStat statPlugin=null;

    public static StatManager getInstance(){
        if (instance==null){
            instance=new StatManager();
        }
        return instance;
    }


    /**
     * 初始化插件库
     * @param activity
     * @param pluginModel
     */
    public void initPlugin(Activity activity,PluginModel pluginModel){
        // A plugin of another type, or a null plugin, fails the instanceof check, so any plugin
        // stored earlier stays in place.
        if(!(pluginModel.getPlugin() instanceof  IStat)){
            Log.w("plugin is not implement IStat");
            return;
        }
        try {
            statPlugin=(IStat) pluginModel.getPlugin();
            statPlugin.init(activity);
        }catch (Exception e){
            e.printStackTrace();
            // Clearing the field after a failed init turns later initSDK and report calls into
            // silent no-ops.
            statPlugin = null;
            Log.d("IStat initPlugin error:"+e.getMessage());
        }
    }

    public void initSDK(String params){
        if(statPlugin==null){
            return;
        }
        statPlugin.initSDK(params);
    }

    public void report(String type,String params){
        if(statPlugin==null){
            return;
        }
        statPlugin.onStat(type,params);
    }

}
