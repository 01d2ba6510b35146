/*
 * Drives the SDK's privacy UI through Robolectric: the floating logo and its menu, the privacy and
 * deregister dialogs, the protocol dialog and the permission check. The helpers build on each
 * other. startWithFloat runs startSDK and polls the activity's decor view until the float's logo
 * is attached, and touch fakes taps and drags on it. openPrivacyDialog uses both to reach the
 * privacy dialog, and links clicks every clickable span and reads the url handed to the page it
 * starts. Views are found by resource name, so a renamed id makes find return null and the test
 * fail there.
 */
package com.lt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt.sdk.base.common.utils.ResourceHelper;
import com.lt.sdk.base.dpp.U8PermissionInfo;
import com.lt.sdk.base.dpp.U8ProtocolDialog;
import com.lt.sdk.base.dpp.utils.PermissionHelper;
import com.lt.sdk.base.privacy.DeregisterDialog;
import com.lt.sdk.base.privacy.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest extends SDKTestBase {

    /**
     * Resolves the id by name at run time through ResourceHelper. findViewById gives null when no
     * view under root has that id, and the generic return is an unchecked cast to whatever type
     * the caller assigns.
     */
    private <T extends View> T find(View root, String name) {
        return root.findViewById(ResourceHelper.getIdentifier(activity, "R.id." + name));
    }

    /**
     * The float and its menus are looked up under the activity's decor view, so these tests expect
     * them in the activity window rather than in a dialog.
     */
    private View decor() {
        return activity.getWindow().getDecorView();
    }

    /** The float's logo view: the logo image under its word. */
    private View startWithFloat() throws Exception {
        startSDK();
        // The logo appears only after the SDK's background work posts back. Each round runs the
        // main looper for 100 ms of simulated time and sleeps 10 ms of real time. After 100 rounds
        // without a logo, the find below gives null and getParent throws.
        for (int i = 0; i < 100 && find(decor(), "logo") == null; i++) {
            idle(100);
            Thread.sleep(10);
        }
        // One more idle runs whatever was posted while the logo was being attached, before the
        // test touches it.
        idle(100);
        return (View) find(decor(), "logo").getParent();
    }

    private void touch(View view, float dx) {
        // Builds a gesture at fixed local coordinates: down at (10, 10), an optional move to (10 +
        // dx, 10) 50 ms later, and up there at 100 ms. With dx 0 no move is sent, so the view sees
        // a tap; dx -250 ends at (-240, 10), a drag to the left.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        if (dx != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + dx, 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
        // Runs any work the gesture posted to the main looper before the caller asserts on the
        // result.
        idle(100);
    }

    /** Link text of each clickable span, and the url the page it opens is given. */
    private Map<String, String> links(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        Map<String, String> links = new HashMap<>();
        // Each onClick is expected to start one activity, and getNextStartedActivity takes that
        // intent off Robolectric's queue, so clicking and reading must stay paired. A span that
        // starts nothing leaves null and fails on getStringExtra. Two spans with the same text
        // keep only the later url.
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            span.onClick(text);
            links.put(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString(),
                    shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        }
        return links;
    }

    private PrivacyDialog openPrivacyDialog(String deregister) throws Exception {
        View logo = startWithFloat();
        // Set after startWithFloat, once init has loaded the params this writes into. "true" shows
        // the deregister entry in the dialog and "false" hides it, as the tests below check.
        setSdkParam("HUAWEI_DEREGISTER", deregister);
        // A tap without movement opens the menu, and back_item in the right-hand menu opens the
        // privacy dialog, which becomes Robolectric's latest dialog.
        touch(logo, 0);
        find(find(decor(), "layRight"), "back_item").performClick();
        idle(100);
        return (PrivacyDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void floatShowsItsLogoAndItsMenuOpensThePrivacyDialogAndCloses() throws Exception {
        View logo = startWithFloat();
        assertNotNull(((ImageView) find(logo, "logo")).getDrawable());
        View right = find(decor(), "layRight");
        // The right-hand menu stays hidden until the logo is tapped.
        assertEquals(View.GONE, right.getVisibility());
        touch(logo, 0);
        assertEquals(View.VISIBLE, right.getVisibility());
        find(right, "back_item").performClick();
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // close_item folds the menu back; only the menu's visibility is checked here.
        find(right, "close_item").performClick();
        assertEquals(View.GONE, right.getVisibility());
    }

    @Test
    public void draggedFloatSettlesAtTheNearestEdge() throws Exception {
        View logo = startWithFloat();
        View floatLayout = (View) logo.getParent();
        // A 60 px drag to the left leaves the float on its right edge. A 250 px drag carries it
        // far enough to snap to the left edge with its translation reset to 0. Which drag is far
        // enough depends on Robolectric's default screen width.
        touch(logo, -60);
        assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) floatLayout.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        touch(logo, -250);
        assertEquals(Gravity.LEFT, ((FrameLayout.LayoutParams) floatLayout.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(0f, floatLayout.getTranslationX(), 0f);
        // Once the float is on the left edge, a tap opens the left-hand menu and leaves the
        // right-hand one hidden.
        touch(logo, 0);
        assertEquals(View.VISIBLE, find(decor(), "layLeft").getVisibility());
        assertEquals(View.GONE, find(decor(), "layRight").getVisibility());
    }

    @Test
    public void switchedOffConfigShowsNoFloat() throws Exception {
        server.privacyConfig().put("switchStatus", "OFF");
        startSDK();
        // First waits in real time until the config request has reached the server, then gives the
        // answer ten rounds of sleeping and idling to be handled. This way a missing logo is not
        // just a response still on its way.
        for (int i = 0; i < 100 && server.getRequestCount("/inner/privacy_policy_popup/config") == 0; i++) {
            Thread.sleep(10);
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            idle(100);
        }
        assertNull(find(decor(), "logo"));
    }

    @Test
    public void privacyDialogShowsTheContentAndLinksBothPagesThenCloses() throws Exception {
        PrivacyDialog dialog = openPrivacyDialog("false");
        assertTrue(((TextView) find(dialog.getWindow().getDecorView(), "txtContent")).getText().toString().contains("我们重视您的隐私。"));
        // With HUAWEI_DEREGISTER "false" the deregister entry stays GONE.
        assertEquals(View.GONE, find(dialog.getWindow().getDecorView(), "txtderegister").getVisibility());
        Map<String, String> links = links(find(dialog.getWindow().getDecorView(), "txtPrivacyTips"));
        // Both urls lie under the server stub's base url, e.g. base + "/privacy.html" for the
        // policy link.
        assertEquals(server.getBaseUrl() + "/privacy.html", links.get("《隐私政策》"));
        assertEquals(server.getBaseUrl() + "/agreement.html", links.get("《用户协议》"));
        find(dialog.getWindow().getDecorView(), "btnClose").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deregisterOpensADialogWhoseConfirmWaitsFiveSecondsAndCancelCloses() throws Exception {
        Dialog privacy = openPrivacyDialog("true");
        find(privacy.getWindow().getDecorView(), "txtderegister").performClick();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeregisterDialog);
        assertTrue(dialog.isShowing());
        // Opening the deregister dialog dismisses the privacy dialog.
        assertFalse(privacy.isShowing());
        TextView confirm = find(dialog.getWindow().getDecorView(), "logout_true");
        // At 3000 ms of looper time the confirm button has no listener and not yet its final
        // label; by 5100 ms, just past five seconds, it has both. The label shown while waiting
        // appears only in the failure message and is not checked.
        idle(3000);
        assertFalse(confirm.hasOnClickListeners());
        assertFalse(confirm.getText().toString(), confirm.getText().toString().equals("确认注销"));
        idle(2100);
        assertTrue(confirm.hasOnClickListeners());
        assertEquals("确认注销", confirm.getText().toString());
        find(dialog.getWindow().getDecorView(), "logout_cancel").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void protocolDialogListsEachPermissionLinksBothProtocolsAndOkAgrees() throws Exception {
        // A one-element array lets the lambda record the callback, since captured locals must be
        // effectively final.
        boolean[] agreed = {false};
        U8ProtocolDialog.showDialog(activity, true, "http://h/privacy.html", "http://h/agreement.html", "portrait",
                Arrays.asList(new U8PermissionInfo("STORAGE", "存储"), new U8PermissionInfo("PHONE", "电话")), () -> agreed[0] = true);
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        View root = ad.getWindow().getDecorView();
        GridView grid = find(root, "u8_permission_gridview");
        // The adapter makes one item per permission passed in. Item 1 is the second one, so its
        // name is that permission's label and its icon must have a drawable.
        assertEquals(2, grid.getAdapter().getCount());
        View item = grid.getAdapter().getView(1, null, grid);
        assertEquals("电话", ((TextView) find(item, "u8_permission_item_name")).getText().toString());
        assertNotNull(((ImageView) find(item, "u8_permission_item_icon")).getDrawable());
        Map<String, String> links = links(find(root, "u8_protocol_tip_text"));
        assertEquals("http://h/agreement.html", links.get("《用户协议》"));
        assertEquals("http://h/privacy.html", links.get("《隐私政策》"));
        // OK runs the agreement callback and dismisses the dialog.
        find(root, "u8_protocol_ok").performClick();
        assertTrue(agreed[0]);
        assertFalse(ad.isShowing());
    }

    @Test
    public void protocolDialogSplitsTheUrlsOrLinksOnlyThePolicyAndCancelWarns() throws Exception {
        // A single string with a comma is split into the policy url first and the agreement url
        // second. A string without a comma yields only the policy link, so the map holds one
        // entry.
        U8ProtocolDialog.showDialog(activity, "http://h/privacy.html,http://h/agreement.html", "landscape", null, () -> { });
        Map<String, String> links = links(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "u8_protocol_tip_text"));
        assertEquals("http://h/agreement.html", links.get("《用户协议》"));
        assertEquals("http://h/privacy.html", links.get("《隐私政策》"));
        U8ProtocolDialog.showDialog(activity, "http://h/privacy.html", "landscape", null, () -> { });
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        View root = ad.getWindow().getDecorView();
        links = links(find(root, "u8_protocol_tip_text"));
        assertEquals(1, links.size());
        assertEquals("http://h/privacy.html", links.get("《隐私政策》"));
        // Cancel shows the warning toast and dismisses the dialog; only those two effects are
        // checked.
        find(root, "u8_protocol_cancel").performClick();
        assertEquals("您需要同意后才能继续游戏，游戏即将退出", ShadowToast.getTextOfLatestToast());
        assertFalse(ad.isShowing());
    }

    @Test
    public void protocolDialogShowsTheCustomDescriptionWithThePolicyLink() throws Exception {
        // When a description is given, the tip text is exactly that string, and its 《隐私政策》 part
        // still becomes a link to the policy url.
        U8ProtocolDialog.showDialog(activity, "http://h/privacy.html", "portrait", "登录即表示同意《隐私政策》", () -> { });
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, find(root, "u8_protocol_tip_layout").getVisibility());
        TextView tip = find(root, "u8_protocol_tip_text");
        assertEquals("登录即表示同意《隐私政策》", tip.getText().toString());
        assertEquals("http://h/privacy.html", links(tip).get("《隐私政策》"));
    }

    @Test
    public void checkSelfPermissionAnswersFromTheGrantedPermissions() {
        // Answers from the permissions granted to the application, which Robolectric lets the test
        // change mid-test.
        assertFalse(PermissionHelper.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(PermissionHelper.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE));
    }
}
