/*
 * Registers plugins that implement IOther and offers visitor login through them. initPlugin keeps
 * each plugin under its clazz key and in an ordered list, then calls its init. Visitor login asks
 * every listed plugin whether it supports the "visitorLogin" method.
 */
package com.lt.sdk.base.plugin.other;

import android.app.Activity;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.plugin.PluginModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherManager {

    private static OtherManager instance;

    private Map<String, PluginModel> plugins = new HashMap<>();
    private List<IOther> otherPlugins = new ArrayList<>();

    public static OtherManager getInstance() {
        if (instance == null) {
            instance = new OtherManager();
        }
        return instance;
    }

    public void initPlugin(Activity activity, PluginModel otherPluginModel) {
        if (!(otherPluginModel.getPlugin() instanceof IOther)) {
            Log.w("plugin is not implement IOther");
            return;
        }

        try {
            // A model whose clazz is already registered is ignored, which keeps the map and list
            // in step.
            if (!plugins.containsKey(otherPluginModel.getClazz())) {
                plugins.put(otherPluginModel.getClazz(), otherPluginModel);

                IOther otherPlugin = (IOther) otherPluginModel.getPlugin();
                otherPlugins.add(otherPlugin);

                otherPlugin.init(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rolls back both records after a failed init, so the clazz can be registered again
            // later.
            plugins.remove(otherPluginModel.getClazz());
            otherPlugins.remove(otherPluginModel.getPlugin());
            Log.d("Other initPlugin error:" + e.getMessage());
        }
    }

    /**
     * Returns true at the first plugin that reports "visitorLogin" support. With no plugins
     * registered, it returns false.
     */
    public boolean isSupportVisitorLogin() {

        for (IOther plugin : otherPlugins) {
            boolean support = plugin.isSupportMethod("visitorLogin");
            if (support) {
                return true;
            }
        }

        return false;
    }

    public void visitorLogin() {
        if (!isSupportVisitorLogin()) {
            return;
        }

        // Every supporting plugin is called, not just the first one. If two plugins support the
        // method, both run visitorLogin, in registration order. No exception is caught here, so a
        // plugin that throws stops the loop.
        for (IOther plugin : otherPlugins) {
            if (plugin.isSupportMethod("visitorLogin")) {
                plugin.visitorLogin();
            }
        }
    }

}
