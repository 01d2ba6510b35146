/*
 * Robolectric tests that drive AdManager and XiaomiAdCtrl after startSDK and check the ad events
 * heard as onResult lines that carry AdParams JSON. They assert the event codes per ad type, the
 * order of those events, the views inside the ad containers, and which ad ids MMAdTemplate was
 * asked to load.
 */
package com.lt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.lt.sdk.ad.mi.XiaomiAdCtrl;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.plugin.ad.AdManager;
import com.lt.sdk.base.pub.SDKPlatform;
import com.xiaomi.ad.mediation.template.MMAdTemplate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdTest extends SDKTestBase {

    /** Waits for the n-th (from 1) ad event of this code and type; gives its AdParams JSON. */
    private JSONObject ad(int code, String type, int n) throws Exception {
        // The line from the wait is replaced by a fresh read, so the result is exactly the n-th
        // match. Everything from the first '{' onward is parsed, so "onResult 1001 {...}" yields
        // the object.
        String line = awaitWhere(s -> events(code, type).size() >= n, code + " " + type + " #" + n);
        line = events(code, type).get(n - 1);
        return new JSONObject(line.substring(line.indexOf('{')));
    }

    /**
     * Matches lines like onResult 1001 {..."type":"banner"...} in order of arrival; the type is
     * checked only as a substring.
     */
    private List<String> events(int code, String type) {
        return heard.stream().filter(s -> s.startsWith("onResult " + code + " {") && s.contains("\"type\":\"" + type + "\""))
                .collect(Collectors.toList());
    }

    /**
     * Index in heard of the first match, used to compare the order of events; it throws if no such
     * event has arrived yet.
     */
    private int at(int code, String type) {
        return heard.indexOf(events(code, type).get(0));
    }

    private ViewGroup view(String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /**
     * The ids MMAdTemplate has loaded with this prefix, in load order.
     */
    private List<String> templateLoads(String prefix) {
        return MMAdTemplate.getLoadedIds().stream().filter(s -> s.startsWith(prefix)).collect(Collectors.toList());
    }

    @Test
    public void bannerShowsInItsLayoutHidesAndLoadsAgain() throws Exception {
        startSDK();
        // A banner 1007 must come before showBanner, and the 1001 that follows must come after it.
        ad(1007, "banner", 1);
        AdManager.getInstance().showBanner(0);
        ad(1001, "banner", 1);
        assertTrue(at(1007, "banner") < at(1001, "banner"));
        ViewGroup container = view("banner_custom_container");
        View banner = (View) container.getParent();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The shown banner is the container's only child; visibility is checked on the container's
        // parent.
        assertEquals(1, container.getChildCount());
        idle(1000);
        AdManager.getInstance().hideBanner();
        ad(1002, "banner", 1);
        assertEquals(View.GONE, banner.getVisibility());
        // Hiding starts a new load that takes the next id, hence mi_banner_2 after mi_banner_1.
        ad(1007, "banner", 2);
        assertEquals(List.of("mi_banner_1", "mi_banner_2"), templateLoads("mi_banner"));
    }

    @Test
    public void intersShowsReportsClickAndDismissThenHidesItselfAfterTenSeconds() throws Exception {
        startSDK();
        ad(1007, "inters", 1);
        assertTrue(AdManager.getInstance().getIntersFlag());
        AdManager.getInstance().showInters();
        ad(1001, "inters", 1);
        ViewGroup container = view("ad_container");
        assertEquals(View.VISIBLE, ((View) container.getParent()).getVisibility());
        ViewGroup shown = (ViewGroup) container.getChildAt(0);
        // Clicking the shown view's first child gives 1003. Clicking its second child, after a
        // second of idle time, gives 1002, preceded by 1010, and empties the container.
        shown.getChildAt(0).performClick();
        ad(1003, "inters", 1);
        idle(1000);
        shown.getChildAt(1).performClick();
        ad(1002, "inters", 1);
        assertTrue(at(1010, "inters") < at(1002, "inters"));
        assertEquals(0, container.getChildCount());

        ad(1007, "inters", 2);
        AdManager.getInstance().showInters();
        ad(1001, "inters", 2);
        assertEquals(View.VISIBLE, container.getVisibility());
        // Second round with no clicks: 9 s after the show there is still only one 1002. After 1.1
        // s more, a second 1002 arrives on its own, and no second 1010 is sent.
        idle(9000);
        assertEquals(1, events(1002, "inters").size());
        idle(1100);
        ad(1002, "inters", 2);
        assertEquals(1, events(1010, "inters").size());
    }

    @Test
    public void intersShownAsVideoRewardsOnCloseAndLaterEventsAreNoLongerMarked() throws Exception {
        startSDK();
        ad(1007, "inters", 1);
        // Ejected with the true flag, the inters reports 1004 as a video when it is closed, with
        // reward and intersAsVideo set; the next inters load has intersAsVideo false.
        XiaomiAdCtrl.getInstance().ejectAd(AdType.Inters, AdInstType.Inters, true);
        ad(1001, "inters", 1);
        idle(1000);
        ((ViewGroup) view("ad_container").getChildAt(0)).getChildAt(1).performClick();
        JSONObject reward = ad(1004, "video", 1);
        assertTrue(reward.getBoolean("reward") && reward.getBoolean("intersAsVideo"));
        assertFalse(ad(1007, "inters", 2).getBoolean("intersAsVideo"));
    }

    @Test
    public void videoReportsShownClosedRewardHiddenInOrder() throws Exception {
        startSDK();
        ad(1007, "video", 1);
        assertTrue(AdManager.getInstance().getVideoFlag());
        AdManager.getInstance().showVideo();
        ad(1002, "video", 1);
        assertTrue(ad(1004, "video", 1).getBoolean("reward"));
        // The required order is 1001, 1010, 1004, 1002; heard is printed if the check fails. No
        // inters is shown in this test.
        assertTrue(heard.toString(), at(1001, "video") < at(1010, "video") && at(1010, "video") < at(1004, "video")
                && at(1004, "video") < at(1002, "video"));
        assertTrue(events(1001, "inters").isEmpty());
    }

    @Test
    public void intersShowsAfterTheVideoClosesWhenTheParamSaysSo() throws Exception {
        startSDK();
        // Set after startSDK but before any show, this parameter makes inters 1001 come after
        // video 1002.
        setSdkParam("MI_INTERS_AFTER_VIDEO", "true");
        ad(1007, "inters", 1);
        ad(1007, "video", 1);
        AdManager.getInstance().showVideo();
        ad(1001, "inters", 1);
        assertTrue(at(1002, "video") < at(1001, "inters"));
        assertEquals(View.VISIBLE, ((View) view("ad_container").getParent()).getVisibility());
    }

    @Test
    public void beforeInitVideoAndIntersReportTheErrorAndFlagsAreFalse() throws Exception {
        // startSDK is skipped, so both shows fail at once with the errorMsg checked below, and
        // both ready flags stay false.
        SDKPlatform.getInstance().addSDKListener(recorder);
        AdManager.getInstance().showVideo();
        AdManager.getInstance().showInters();
        assertEquals("广告组件未初始化完成", ad(1004, "video", 1).getString("errorMsg"));
        assertEquals("广告组件未初始化完成", ad(1002, "inters", 1).getString("errorMsg"));
        assertFalse(AdManager.getInstance().getVideoFlag());
        assertFalse(AdManager.getInstance().getIntersFlag());
    }

    @Test
    public void failedLoadReports1005AndTheNextLoadTakesTheNextId() throws Exception {
        // Every template load fails; the first two failures carry mi_inters_1 and then
        // mi_inters_2, each with a "no fill" message.
        MMAdTemplate.setFailLoad(true);
        startSDK();
        JSONObject failed = ad(1005, "inters", 1);
        assertEquals("mi_inters_1", failed.getString("adId"));
        assertTrue(failed.getString("errorMsg"), failed.getString("errorMsg").contains("no fill"));
        assertEquals("mi_inters_2", ad(1005, "inters", 2).getString("adId"));
        assertEquals(List.of("mi_inters_1", "mi_inters_2"), templateLoads("mi_inters").subList(0, 2));
    }

    @Test
    public void intersLoadingStopsAfterEachIdFailedTwiceAndAShowRestartsItAndShowsOnLoad() throws Exception {
        MMAdTemplate.setFailLoad(true);
        startSDK();
        // After 10 s of failures, loading has stopped at exactly four inters loads. A showInters
        // with loading allowed again adds a fifth load and shows that ad.
        idle(10_000);
        assertEquals(4, templateLoads("mi_inters").size());
        MMAdTemplate.setFailLoad(false);
        AdManager.getInstance().showInters();
        ad(1001, "inters", 1);
        assertEquals(5, templateLoads("mi_inters").size());
    }
}
