/*
 * The plugin is created eagerly, in the constructor, through the no-arg constructor. A missing
 * class or constructor throws ReflectiveOperationException, while a class that does not implement
 * IPlugin throws ClassCastException.
 */
package com.lt.sdk.base.plugin;

/**
 * 插件配置中的一个插件：类型和类名，按类名创建插件实例
 */
public class PluginModel {

    private final String type;
    private final String clazz;
    private final IPlugin plugin;

    public PluginModel(String type, String clazz) throws ReflectiveOperationException {
        this.type = type;
        this.clazz = clazz;
        this.plugin = (IPlugin) Class.forName(clazz).getDeclaredConstructor().newInstance();
    }

    public String getType() {
        return type;
    }

    public String getClazz() {
        return clazz;
    }

    public IPlugin getPlugin() {
        return plugin;
    }
}
