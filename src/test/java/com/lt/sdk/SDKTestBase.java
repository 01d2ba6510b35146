/*
 * Gives every SDK test a fresh start. resetSDK clears the SDK singletons and statics by
 * reflection, builds a server stub from the port, app id and key in the project's developer
 * config, and creates a resumed activity; stopServer stops the stub afterwards. startSDK, await
 * and awaitWhere advance the simulated main looper while scanning the lines the recorder writes
 * for each listener callback, so a test waits by matching text such as "onInitResult 10".
 * setSdkParam changes a loaded SDK param in place.
 */
package com.lt.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lt.sdk.base.common.utils.SDKTools;
import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.SDKParams;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.server.ServerManager;
import com.lt.sdk.base.verify.UToken;
import com.lt.sdk.stubs.LTServerStub;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Starts the LT server stand-in and the SDK as a game does, and records what the game's listener hears.
 * Robolectric keeps static fields between tests, so every SDK singleton is dropped before each test.
 */
public abstract class SDKTestBase {

    /**
     * Each class named here must have a static field called instance. A renamed class or field
     * makes resetSDK throw, so every test fails before it starts.
     */
    protected static final String[] SINGLETONS = {
            "com.lt.sdk.base.pub.SDKPlatform", "com.lt.sdk.base.pub.SDKAdPlatform", "com.lt.sdk.base.server.ServerManager",
            "com.lt.sdk.base.control.AdControl", "com.lt.sdk.base.plugin.channel.ChannelManager",
            "com.lt.sdk.base.plugin.ad.AdManager", "com.lt.sdk.base.plugin.report.ReportManager",
            "com.lt.sdk.base.plugin.other.OtherManager", "com.lt.sdk.base.plugin.stat.StatManager",
            "com.lt.sdk.base.plugin.impute.ImputeManager", "com.lt.sdk.base.plugin.umg.UmengManager",
            "com.lt.sdk.base.plugin.umg.UmegManager", "com.lt.sdk.base.privacy.PrivacyFloatHelper",
            "com.lt.sdk.channel.mi.XiaomiSDK", "com.lt.sdk.ad.mi.XiaomiAdCtrl", "com.lt.sdk.base.dpp.U8AutoPermission",
            "com.lt.sdk.base.dpp.web.WebViewHelper", "com.lt.sdk.base.control.ctrl.AdSwitchCtrl",
            "com.lt.sdk.base.control.ctrl.BannerCtrl", "com.lt.sdk.base.control.ctrl.IntersCtrl",
            "com.lt.sdk.base.control.ctrl.IntersMultipleCtrl", "com.lt.sdk.base.control.ctrl.InoutCtrl",
            "com.lt.sdk.base.control.ctrl.JumpCtrl", "com.lt.sdk.base.control.ctrl.SpecialCtrl",
            "com.lt.sdk.base.control.ctrl.VirtualCtrl", "com.lt.sdk.base.control.ctrl.PrivacyCtrl"};

    protected LTServerStub server;
    protected Activity activity;
    /**
     * Copy-on-write, so awaitWhere scans a snapshot while callbacks add lines; a line added
     * mid-scan is seen on the next round. Lines are never removed during a test, so an await also
     * matches lines from earlier steps.
     */
    protected final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Volatile because it is written in the listener callback and read by the test.
     */
    protected volatile UserInfo lastUser;

    protected final ISDKListener recorder = new ISDKListener() {
        public void onResult(int code, String msg) { hear("onResult " + code + " " + msg); }
        // A null user gives a line ending in "null", which the login wait in ServerApiTest
        // rejects.
        public void onLoginResult(int code, UserInfo info) { lastUser = info; hear("onLoginResult " + code + " " + (info == null ? "null" : info.getUserID())); }
        public void onPayResult(int code, String msg) { hear("onPayResult " + code + " " + msg); }
        public void onSwitchAccount(UToken uToken) { hear("onSwitchAccount"); }
        public void onInitResult(int code, String msg) { hear("onInitResult " + code + " " + msg); }
        public void onLogout() { hear("onLogout"); }
        public void onRedeemResult(String result) { hear("onRedeemResult " + result); }
    };

    protected void hear(String line) {
        heard.add(line);
    }

    @Before
    public void resetSDK() throws Exception {
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            // A null receiver sets the static field itself, dropping the instance kept from the
            // previous test.
            field.set(null, null);
        }
        // a progress tip left by the last test belongs to its torn-down window
        Field progressTip = SDKTools.class.getDeclaredField("progressTip");
        progressTip.setAccessible(true);
        progressTip.set(null, null);
        MiCommplatform.reset();
        MMAdTemplate.reset();
        Properties config = new Properties();
        // The path is relative to the working directory, so tests must run from the module root.
        try (FileInputStream in = new FileInputStream("src/main/assets/lt_developer_config.properties")) {
            config.load(in);
        }
        // URL.getPort gives -1 when U8SERVER_URL names no port, so the config URL must carry one
        // for the stub to listen where the SDK sends requests.
        server = new LTServerStub(new URL(config.getProperty("U8SERVER_URL")).getPort(),
                Integer.parseInt(config.getProperty("U8_APPID")), config.getProperty("U8_APPKEY"));
        // setup takes the activity through create, start and resume, so it has a window and decor
        // view for the float.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What a game does: listen, init, and let the SDK's init delays run out. */
    protected void startSDK() throws Exception {
        // Started before init so that init's requests are answered.
        server.start();
        SDKPlatform.getInstance().addSDKListener(recorder);
        SDKPlatform.getInstance().init(activity);
        // await scans every line heard, so this checks that both lines arrived but not their
        // order.
        await("onResult 90");
        await("onInitResult 10");
    }

    /** Runs the main looper (and its delays) until the listener heard a line starting with prefix. */
    protected String await(String prefix) throws InterruptedException {
        return awaitWhere(s -> s.startsWith(prefix), prefix);
    }

    protected String awaitWhere(Predicate<String> test, String what) throws InterruptedException {
        // Up to 500 rounds, each running 100 ms of looper time and sleeping 10 ms of real time.
        // That is about 50 s simulated and at least 5 s real before the AssertionError, which
        // lists every line heard.
        for (int i = 0; i < 500; i++) {
            for (String line : heard) {
                if (test.test(line)) {
                    return line;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        throw new AssertionError("never heard " + what + "; heard " + heard);
    }

    protected void idle(long millis) {
        // Runs tasks due within millis of simulated time on the main looper; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sets an SDK param after init, as a game's lt_developer_config.properties would hold it. */
    @SuppressWarnings("unchecked")
    protected void setSdkParam(String key, String value) throws Exception {
        // Writes into the live configs map, so the SDK sees the value on its next read. Tests call
        // this only after init or initSDKParam has loaded the params.
        SDKParams params = ServerManager.getInstance().getSDKParams();
        Field field = SDKParams.class.getDeclaredField("configs");
        field.setAccessible(true);
        ((Map<String, String>) field.get(params)).put(key, value);
    }
}
