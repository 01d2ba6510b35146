/*
 * Plugin contract, tagged by TYPE "impute", for reporting named events with an int priority, with
 * event data given as either a JSONObject or a Map.
 */
package com.lt.sdk.base.plugin.impute;

import com.lt.sdk.base.plugin.IPlugin;

import java.util.Map;

import org.json.JSONObject;

public interface IImpute extends IPlugin {
    String TYPE = "impute";

    void reportEvent(int priority, String eventName, JSONObject eventData);

    void reportEvent(int priority, String eventName, Map<String, Object> eventData);
}
