/*
 * Lazily creates one shared instance that stores an IUmeng plugin from a PluginModel and calls its
 * init with the Activity. It then relays initSDK and report calls to that plugin. Callers run
 * initPlugin before the others, which return silently while no plugin is held.
 */
package com.lt.sdk.base.plugin.umg;

import android.app.Activity;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.plugin.PluginModel;

public class UmengManager {
    private static UmengManager instance;
    private IUmeng umgPlugin =null;

    public static UmengManager getInstance(){
        if (instance==null){
            instance=new UmengManager();
        }
        return instance;
    }

    /**
     * 初始化插件库
     * @param activity
     * @param pluginModel
     */
    public void initPlugin(Activity activity,PluginModel pluginModel){
        // A plugin that is not an IUmeng, or is null, is rejected with a warning and leaves the
        // current field unchanged.
        if(!(pluginModel.getPlugin() instanceof IUmeng)){
            Log.w("plugin is not implement IUmg");
            return;
        }
        try {
            umgPlugin =(IUmeng) pluginModel.getPlugin();
            umgPlugin.init(activity);
        }catch (Exception e){
            e.printStackTrace();
            umgPlugin = null;
            Log.d("IUmg initPlugin error:"+e.getMessage());
        }
    }

    public void initSDK(String params){
        if(umgPlugin==null){
            return;
        }
        umgPlugin.initSDK(params);
    }

    public void report(String type,String params){
        if(umgPlugin==null){
            return;
        }
        umgPlugin.onResult(type,params);
    }

}
