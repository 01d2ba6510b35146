/*
 * Read-only view over a config map; a null map becomes empty, so lookups never fail on it.
 */
package com.lt.sdk.base.model;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK参数（lt_developer_config.properties）
 */
public class SDKParams {

    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs == null ? new HashMap<>() : configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public boolean getBoolean(String key) {
        // True only for "true" in any letter case; a missing key or other text gives false.
        return Boolean.parseBoolean(configs.get(key));
    }

    public int getInt(String key) {
        try {
            // Surrounding spaces are trimmed, so " 12 " gives 12; a missing key or a non-number
            // gives 0.
            return Integer.parseInt(configs.get(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
