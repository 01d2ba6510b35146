/*
 * Plugin contract tagged "report" for sending named events with an int priority and for setting
 * user properties, each accepting either a JSONObject or a Map.
 */
package com.lt.sdk.base.plugin.report;

import com.lt.sdk.base.plugin.IPlugin;

import java.util.Map;

import org.json.JSONObject;

public interface IReport extends IPlugin {
    String TYPE = "report";

    void reportEvent(int priority, String eventName, JSONObject eventData);

    void reportEvent(int priority, String eventName, Map<String, Object> eventData);

    void setUserProperty(JSONObject properties);

    void setUserProperty(Map<String, Object> properties);
}
