/*
 * Starts the SDK from the game's main Activity and relays results back to registered listeners.
 * init stores the Activity and Application and lets ServerManager read SDK parameters. It then
 * reads an asset properties file that maps each plugin type to comma-separated class names; each
 * class becomes a PluginModel whose plugin gets onAppCreate, and only those that succeed are
 * routed by type to their manager. Ad configuration and the privacy float start last. The on*
 * methods pass each callback to every listener added through addSDKListener.
 */
package com.lt.sdk.base.pub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lt.sdk.base.app.ApplicationHolder;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.SDKTools;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.plugin.PluginModel;
import com.lt.sdk.base.plugin.ad.AdManager;
import com.lt.sdk.base.plugin.ad.IAd;
import com.lt.sdk.base.plugin.channel.ChannelManager;
import com.lt.sdk.base.plugin.channel.IChannel;
import com.lt.sdk.base.plugin.impute.IImpute;
import com.lt.sdk.base.plugin.impute.ImputeManager;
import com.lt.sdk.base.plugin.other.IOther;
import com.lt.sdk.base.plugin.other.OtherManager;
import com.lt.sdk.base.plugin.report.IReport;
import com.lt.sdk.base.plugin.report.ReportManager;
import com.lt.sdk.base.plugin.stat.IStat;
import com.lt.sdk.base.plugin.stat.StatManager;
import com.lt.sdk.base.plugin.umg.IUmeg;
import com.lt.sdk.base.plugin.umg.IUmeng;
import com.lt.sdk.base.plugin.umg.UmegManager;
import com.lt.sdk.base.plugin.umg.UmengManager;
import com.lt.sdk.base.privacy.PrivacyFloatHelper;
import com.lt.sdk.base.server.ServerManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK入口：游戏在主Activity中 addSDKListener 后调用 init
 */
public class SDKPlatform {

    //插件配置：类型=类名，同类型的多个插件以逗号分隔
    private static final String PLUGIN_CONFIG = "lt_plugin_config.properties";

    private static SDKPlatform instance;

    private Activity mainActivity;
    /**
     * Bound to the main looper so runOnMainThread can post work from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A copy-on-write list lets the on* loops iterate while listeners are added from another
     * thread.
     */
    private final List<ISDKListener> listeners = new CopyOnWriteArrayList<>();

    public static SDKPlatform getInstance() {
        if (instance == null) {
            instance = new SDKPlatform();
        }
        return instance;
    }

    /**
     * The Activity and Application are stored and server parameters are read before any plugin is
     * created, so these are already set when onAppCreate runs.
     */
    public void init(Activity activity) {
        mainActivity = activity;
        ApplicationHolder.setCurrApplication(activity.getApplication());
        ServerManager.getInstance().initSDKParam(activity);

        List<PluginModel> plugins = new ArrayList<>();
        // Each key is a plugin type and its value a comma list; for example ad=A, B yields two
        // models of type ad with class names A and B after trimming.
        for (Map.Entry<String, String> entry : SDKTools.getAssetPropConfig(activity, PLUGIN_CONFIG).entrySet()) {
            for (String clazz : entry.getValue().split(",")) {
                // A failing class is logged and dropped so the remaining plugins still load; it
                // never reaches initPlugin because add is the last step.
                try {
                    PluginModel model = new PluginModel(entry.getKey(), clazz.trim());
                    model.getPlugin().onAppCreate(activity.getApplication());
                    plugins.add(model);
                } catch (Exception e) {
                    Log.e("plugin " + clazz + " create failed:" + e);
                }
            }
        }
        // Two passes: every surviving plugin has had onAppCreate before any manager initializes
        // one.
        for (PluginModel model : plugins) {
            initPlugin(activity, model);
        }

        // Runs only after all plugins have been routed to their managers.
        AdControl.getInstance().queryAdConfig(activity);
        PrivacyFloatHelper.getInstance().initPrivacyFloat();
    }

    private void initPlugin(Activity activity, PluginModel model) {
        switch (model.getType()) {
            case IChannel.TYPE:
                ChannelManager.getInstance().initPlugin(activity, model);
                break;
            case IAd.TYPE:
                // Unlike the other cases, the ad manager receives the plugin cast to IAd rather
                // than the model.
                AdManager.getInstance().initPlugin(activity, (IAd) model.getPlugin());
                break;
            case IReport.TYPE:
                ReportManager.getInstance().initPlugin(activity, model);
                break;
            case IOther.TYPE:
                OtherManager.getInstance().initPlugin(activity, model);
                break;
            case IStat.TYPE:
                StatManager.getInstance().initPlugin(activity, model);
                break;
            case IImpute.TYPE:
                ImputeManager.getInstance().initPlugin(activity, model);
                break;
            case IUmeng.TYPE:
                UmengManager.getInstance().initPlugin(activity, model);
                break;
            case IUmeg.TYPE:
                UmegManager.getInstance().initPlugin(activity, model);
                break;
            // An unmatched type is only logged, although its plugin has already had onAppCreate.
            default:
                Log.w("unknown plugin type:" + model.getType());
        }
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    /**
     * On the main thread the runnable runs inline and synchronously; from any other thread it is
     * queued and runs later.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Duplicates, as judged by equals, are skipped, so each listener gets each callback once.
     */
    public void addSDKListener(ISDKListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setUserProperty(JSONObject properties) {
        ReportManager.getInstance().setUserProperty(properties);
    }

    /**
     * Each on* method calls listeners in registration order on the caller's thread; nothing here
     * switches to the main thread.
     */
    public void onInitResult(int code, String msg) {
        for (ISDKListener listener : listeners) {
            listener.onInitResult(code, msg);
        }
    }

    public void onLoginResult(int code, UserInfo userInfo) {
        for (ISDKListener listener : listeners) {
            listener.onLoginResult(code, userInfo);
        }
    }

    public void onPayResult(int code, String msg) {
        for (ISDKListener listener : listeners) {
            listener.onPayResult(code, msg);
        }
    }

    public void onLogout() {
        for (ISDKListener listener : listeners) {
            listener.onLogout();
        }
    }

    /**
     * The generic channel that SDKAdPlatform uses for ad events, where msg carries AdParams JSON.
     */
    public void onResult(int code, String msg) {
        for (ISDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }
}
