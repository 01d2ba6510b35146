/*
 * Checks that startSDK creates and initialises the configured plug-ins and that SDK calls reach
 * only the plug-ins that implement the matching interface. Each test plug-in class records its
 * calls into one static list, prefixed with its simple class name, and the tests filter that list
 * by keyword.
 */
package com.lt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.lt.sdk.base.plugin.IPlugin;
import com.lt.sdk.base.plugin.ad.AdManager;
import com.lt.sdk.base.plugin.impute.IImpute;
import com.lt.sdk.base.plugin.other.IOther;
import com.lt.sdk.base.plugin.other.OtherManager;
import com.lt.sdk.base.plugin.report.IReport;
import com.lt.sdk.base.plugin.stat.IStat;
import com.lt.sdk.base.plugin.umg.IUmeg;
import com.lt.sdk.base.plugin.umg.IUmeng;
import com.lt.sdk.base.pub.SDKPlatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** The plug-ins below are listed in src/test/assets/lt_plugin_config.properties; each records what reaches it. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest extends SDKTestBase {

    /**
     * Static because the tests never hold the plug-in instances themselves; a copy-on-write list
     * accepts adds while a test streams over it.
     */
    static final List<String> calls = new CopyOnWriteArrayList<>();

    public static class Base implements IPlugin {
        /**
         * getClass() gives the runtime subclass, so Report2 records as Report2 even though the
         * method is inherited.
         */
        void add(String what) { calls.add(getClass().getSimpleName() + " " + what); }
        public void onAppCreate(Context application) {}
        /**
         * init is the only lifecycle call that is recorded.
         */
        public void init(Activity activity) { add("init"); }
        public void onStart() {}
        public void onRestart() {}
        public void onPause() {}
        public void onResume() {}
        public void onStop() {}
        public void onDestroy() {}
        public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    }

    public static class Report extends Base implements IReport {
        public void reportEvent(int priority, String eventName, JSONObject eventData) {}
        public void reportEvent(int priority, String eventName, Map<String, Object> eventData) {}
        /**
         * Only the JSONObject overload records anything.
         */
        public void setUserProperty(JSONObject properties) { add("user " + properties); }
        public void setUserProperty(Map<String, Object> properties) {}
    }

    /**
     * A second IReport plug-in, used to show that user properties reach every report plug-in.
     */
    public static class Report2 extends Report {}

    public static class Visitor extends Base implements IOther {
        public void visitorLogin() { add("visitorLogin"); }
        public boolean isSupportMethod(String methodName) { return "visitorLogin".equals(methodName); }
    }

    public static class NoVisitor extends Visitor {
        /**
         * Inherits visitorLogin but reports no support, and the test expects it never to be
         * called.
         */
        public boolean isSupportMethod(String methodName) { return false; }
    }

    public static class Stat extends Base implements IStat {
        public void initSDK(String params) {}
        /**
         * Example: type "banner" with params "onShow" records "Stat banner onShow".
         */
        public void onStat(String type, String params) { add(type + " " + params); }
    }

    public static class Umeng extends Base implements IUmeng {
        public void initSDK(String params) {}
        public void onResult(String type, String params) { add(type + " " + params); }
    }

    public static class Tools extends Base implements IUmeg {
        public void initPm(String params) {}
        public void onResult(String type, String params) {}
    }

    public static class Impute extends Base implements IImpute {
        public void reportEvent(int priority, String eventName, JSONObject eventData) {}
        public void reportEvent(int priority, String eventName, Map<String, Object> eventData) {}
    }

    @Before
    public void forgetCalls() {
        // calls is static, so it is emptied before each test.
        calls.clear();
    }

    private List<String> callsWith(String word) {
        return calls.stream().filter(s -> s.contains(word)).collect(Collectors.toList());
    }

    @Test
    public void listedPluginsAreMadeAtInitAndUserPropertiesReachEveryReportPlugin() throws Exception {
        // All eight plug-ins are initialised; the list is sorted because init order is not
        // checked. Only Report and Report2 receive the user property.
        startSDK();
        assertEquals(List.of("Impute init", "NoVisitor init", "Report init", "Report2 init", "Stat init", "Tools init", "Umeng init", "Visitor init"),
                callsWith(" init").stream().sorted().collect(Collectors.toList()));
        SDKPlatform.getInstance().setUserProperty(new JSONObject().put("vip", 3));
        assertEquals(List.of("Report user {\"vip\":3}", "Report2 user {\"vip\":3}"), callsWith(" user ").stream().sorted().collect(Collectors.toList()));
    }

    @Test
    public void visitorLoginReachesOnlyThePluginsThatSupportIt() throws Exception {
        startSDK();
        OtherManager.getInstance().visitorLogin();
        assertEquals(List.of("Visitor visitorLogin"), callsWith("visitorLogin"));
    }

    @Test
    public void adShowClickAndHideReachTheUmengAndStatPluginsWhenScAndIcAreOn() throws Exception {
        // sc and ic are set before startSDK. The loop polls up to 10 s for Stat's show line, then
        // the test clicks the banner's first inner view and hides the banner. The expected list is
        // not sorted: Umeng hears each event before Stat.
        server.adConfig().put("sc", true).put("ic", true);
        startSDK();
        AdManager.getInstance().showBanner(0);
        for (int i = 0; i < 100 && !calls.contains("Stat banner onShow"); i++) {
            idle(100);
        }
        int id = activity.getResources().getIdentifier("banner_custom_container", "id", activity.getPackageName());
        ViewGroup placeholder = (ViewGroup) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
        placeholder.getChildAt(0).performClick();
        AdManager.getInstance().hideBanner();
        assertEquals(List.of("Umeng banner onShow", "Stat banner onShow", "Umeng banner onClick", "Stat banner onClick",
                "Umeng banner onHide", "Stat banner onHide"), callsWith(" banner "));
    }
}
