/*
 * Keeps one lazily created shared instance around an IUmeg plugin supplied by a PluginModel, and
 * forwards report and init-parameter calls to it. initPlugin has to succeed first; until then, or
 * after init throws, both forwarding methods return without doing anything.
 */
package com.lt.sdk.base.plugin.umg;

import android.app.Activity;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.plugin.PluginModel;

public class UmegManager {
    private static UmegManager instance;
    private IUmeg umgPlugins;

    public static UmegManager getInstance(){
        if (instance==null){
            instance=new UmegManager();
        }
        return instance;
    }

    /**
     * 初始化插件库
     * @param activity
     * @param pluginModel
     */
    public void initPlugin(Activity activity, PluginModel pluginModel){
        if(!(pluginModel.getPlugin() instanceof IUmeg)){
            Log.w("plugin is not implement IUmg");
            return;
        }

        try {
            umgPlugins =(IUmeg) pluginModel.getPlugin();
            umgPlugins.init(activity);
        }catch (Exception e){
            e.printStackTrace();
            // Dropping the plugin when init throws keeps report and setInitParams from reaching a
            // plugin whose init did not complete.
            umgPlugins = null;
            Log.d("IUmg initPlugin error:"+e.getMessage());
        }

    }

    public void report(String type,String params){
        if(umgPlugins==null){
            return;
        }
        umgPlugins.onResult(type,params);
    }

    public void setInitParams(String params){
        if(umgPlugins==null){
            return;
        }
        umgPlugins.initPm(params);
    }


}
