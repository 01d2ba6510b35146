/*
 * Keeps one shared registry of impute plugins and passes events on to each of them. initPlugin
 * accepts a PluginModel only when its plugin implements IImpute, records it under its clazz key
 * and in an ordered list, then calls init with the activity. Both reportEvent overloads walk that
 * list, so only plugins registered before a call receive that event.
 */
package com.lt.sdk.base.plugin.impute;

import android.app.Activity;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.plugin.PluginModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ImputeManager {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static ImputeManager instance;
    private Map<String, PluginModel> plugins = new HashMap<>();
    private List<IImpute> imputePlugins = new ArrayList<>();

    public static ImputeManager getInstance() {
        if (instance == null) {
            instance = new ImputeManager();
        }
        return instance;
    }

    private ImputeManager() {
    }

    public void initPlugin(Activity activity, PluginModel imputePluginModel) {

        if (!(imputePluginModel.getPlugin() instanceof IImpute)) {
            Log.w("plugin is not implement IImpute");
            return;
        }
        try {
            // The clazz key blocks duplicates: a second model with an already-registered clazz is
            // skipped, and init is not run again.
            if (!plugins.containsKey(imputePluginModel.getClazz())) {
                plugins.put(imputePluginModel.getClazz(), imputePluginModel);

                IImpute imputePlugin = (IImpute) imputePluginModel.getPlugin();
                imputePlugins.add(imputePlugin);

                imputePlugin.init(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If init throws, the entry is removed from both the map and the list, so a later
            // initPlugin with the same clazz can retry.
            plugins.remove(imputePluginModel.getClazz());
            imputePlugins.remove(imputePluginModel.getPlugin());
            Log.d("Impute initPlugin error:" + e.getMessage());
        }
    }

    public void reportEvent(int priority, String eventName, JSONObject eventData) {
        for (IImpute plugin : imputePlugins) {
            // Each plugin has its own try, so if the first of two plugins throws, the error is
            // logged and the second still gets the event.
            try {
                plugin.reportEvent(priority, eventName, eventData);
            } catch (Exception e) {
                Log.e("impute plugin reportEvent failed." + plugin.getClass().getName());
                e.printStackTrace();
            }
        }
    }

    public void reportEvent(int priority, String eventName, Map<String, Object> eventData) {
        for (IImpute plugin : imputePlugins) {
            try {
                plugin.reportEvent(priority, eventName, eventData);
            } catch (Exception e) {
                Log.e("impute plugin reportEvent failed." + plugin.getClass().getName());
                e.printStackTrace();
            }
        }
    }

}
