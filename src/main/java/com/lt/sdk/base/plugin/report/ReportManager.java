/*
 * Registers report plugins and passes events and user properties on to them. initPlugin accepts a
 * model only when its plugin implements IReport, stores it under its clazz key and in an ordered
 * list, then calls init with the activity. Every send method walks that list in registration
 * order, so a plugin must be registered before a call for that call to reach it.
 */
package com.lt.sdk.base.plugin.report;

import android.app.Activity;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.plugin.PluginModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportManager {

    /**
     * Created lazily by getInstance. The private constructor means this is the only way to get an
     * instance.
     */
    private static ReportManager instance;
    private Map<String, PluginModel> plugins = new HashMap<>();
    private List<IReport> reportPlugins = new ArrayList<>();

    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    private ReportManager() {
    }

    public void initPlugin(Activity activity, PluginModel reportPluginModel) {

        if (!(reportPluginModel.getPlugin() instanceof IReport)) {
            Log.w("plugin is not implement IReport");
            return;
        }
        try {
            // A duplicate clazz is skipped, so init runs at most once per clazz while that clazz
            // stays registered.
            if (!plugins.containsKey(reportPluginModel.getClazz())) {
                plugins.put(reportPluginModel.getClazz(), reportPluginModel);

                IReport reportPlugin = (IReport) reportPluginModel.getPlugin();
                reportPlugins.add(reportPlugin);

                reportPlugin.init(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If init throws, the plugin is taken out of the map and the list, so it receives no
            // events and can be registered again.
            plugins.remove(reportPluginModel.getClazz());
            reportPlugins.remove(reportPluginModel.getPlugin());
            Log.d("Report initPlugin error:" + e.getMessage());
        }
    }

    public void reportEvent(int priority, String eventName, JSONObject eventData) {
        for (IReport plugin : reportPlugins) {
            // Errors are caught per plugin. If plugin A throws, A's class name is logged and
            // plugin B is still called.
            try {
                plugin.reportEvent(priority, eventName, eventData);
            } catch (Exception e) {
                Log.e("report plugin reportEvent failed." + plugin.getClass().getName());
                e.printStackTrace();
            }
        }
    }

    /**
     * Same per-plugin handling as the JSONObject overload, with the event data passed as a map.
     */
    public void reportEvent(int priority, String eventName, Map<String, Object> eventData) {
        for (IReport plugin : reportPlugins) {
            try {
                plugin.reportEvent(priority, eventName, eventData);
            } catch (Exception e) {
                Log.e("report plugin reportEvent failed." + plugin.getClass().getName());
                e.printStackTrace();
            }
        }
    }

    public void setUserProperty(JSONObject userProperty) {
        for (IReport plugin : reportPlugins) {
            try {
                // Each plugin receives the same JSONObject. A failure in one is logged with its
                // class name and does not stop the others.
                plugin.setUserProperty(userProperty);
            } catch (Exception e) {
                Log.e("report plugin setUserProperty failed." + plugin.getClass().getName());
                e.printStackTrace();
            }
        }
    }

    public void setUserProperty(Map<String, Object> userProperty) {
        for (IReport plugin : reportPlugins) {
            try {
                // Map form of setUserProperty. With no plugins registered, the loop does nothing.
                plugin.setUserProperty(userProperty);
            } catch (Exception e) {
                Log.e("report plugin setUserProperty failed." + plugin.getClass().getName());
                e.printStackTrace();
            }
        }
    }
}
