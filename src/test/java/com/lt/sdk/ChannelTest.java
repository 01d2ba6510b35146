/*
 * Robolectric tests of ChannelManager with MiCommplatform and the server field, covering login and
 * switch login, unpaid and paid purchases, order queries and consumption, exit and the
 * disableRealName switch. Results are read from the heard listener lines, the server's request
 * counts and order records, and StoreUtils.
 */
package com.lt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lt.sdk.base.common.utils.StoreUtils;
import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.plugin.channel.ChannelManager;
import com.lt.sdk.base.server.ServerManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest extends SDKTestBase {

    private String login() throws Exception {
        ChannelManager.getInstance().login();
        // Lines ending in null are skipped because an "onLoginResult 50 null" line is also heard
        // on each login (see switchLoginAfterALoginLogsInAgain).
        return awaitWhere(s -> s.startsWith("onLoginResult 50 ") && !s.endsWith("null"), "server login");
    }

    private PayParams product() {
        PayParams params = new PayParams();
        params.setProductId("gem_60");
        params.setProductName("60 gems");
        params.setPrice(6);
        params.setRoleId("r1");
        params.setServerId("s1");
        return params;
    }

    @Test
    public void loginReachesTheServerAndTheGameHearsTheUser() throws Exception {
        startSDK();
        login();
        // There is exactly one server login request, and the user the game heard matches the
        // UToken stored in ServerManager.
        assertEquals(1, server.getRequestCount("/inner/user/login"));
        assertEquals(ServerManager.getInstance().getUToken().getUserID(), lastUser.getUserID());
        assertEquals(ServerManager.getInstance().getUToken().getToken(), lastUser.getToken());
    }

    @Test
    public void switchLoginAfterALoginLogsInAgain() throws Exception {
        startSDK();
        login();
        ChannelManager.getInstance().switchLogin();
        awaitWhere(s -> server.getRequestCount("/inner/user/login") == 2, "a second server login");
        assertEquals(2, heard.stream().filter(s -> s.equals("onLoginResult 50 null")).count());
    }

    @Test
    public void failedChannelLoginReachesNoServerThenSwitchLoginLogsIn() throws Exception {
        startSDK();
        // With login code -102 the game hears 60 and the server gets no login request. After the
        // code is reset to 0, switchLogin completes a server login.
        MiCommplatform.getInstance().setLoginCode(-102);
        ChannelManager.getInstance().login();
        await("onLoginResult 60 null");
        assertEquals(0, server.getRequestCount("/inner/user/login"));
        MiCommplatform.getInstance().setLoginCode(0);
        ChannelManager.getInstance().switchLogin();
        awaitWhere(s -> s.startsWith("onLoginResult 50 ") && !s.endsWith("null"), "server login");
    }

    @Test
    public void unpaidPurchaseFailsAndTheOrderStaysUnpaid() throws Exception {
        startSDK();
        login();
        PayParams params = product();
        ChannelManager.getInstance().pay(params);
        // With no pay code set, the channel's "pay cancel" reaches the game with 80. The server
        // order stays at status 1, the channel received the SDK order id as its cp order id, and
        // no order query is made.
        assertEquals("onPayResult 80 pay cancel", await("onPayResult"));
        assertEquals(1, server.getOrder(params.getOrderID()).getInt("status"));
        assertEquals(params.getOrderID(), MiCommplatform.getInstance().getLastBuyInfo().getCpOrderId());
        assertEquals(0, server.getRequestCount("/inner/order/query"));
    }

    @Test
    public void paidPurchaseSucceedsThenConsumesOnceAndQueriesAnswer107() throws Exception {
        startSDK();
        login();
        MiCommplatform.getInstance().setPayCode(0);
        PayParams params = product();
        ChannelManager.getInstance().pay(params);
        // Polls for up to 5 s (500 × 10 ms) until createOrder has written the order id, so the
        // server can mark the order paid before the result is read.
        for (int i = 0; i < 500 && params.getOrderID() == null; i++) {
            Thread.sleep(10);
        }
        server.markPaid(params.getOrderID());
        String result = await("onPayResult");
        assertTrue(result, result.startsWith("onPayResult 70 ") && result.contains(params.getOrderID()) && result.contains("gem_60"));

        ChannelManager.getInstance().queryLostOrders();
        // Lost orders answer 107 with a JSON array; the single-order query answers 107 with an
        // object showing status 2.
        assertTrue(await("onResult 107 [").contains(params.getOrderID()));
        ChannelManager.getInstance().queryOrder(params.getOrderID());
        assertTrue(await("onResult 107 {").contains("\"status\":2"));

        ChannelManager.getInstance().consumeOrder(params.getOrderID());
        for (int i = 0; i < 500 && StoreUtils.getInt(activity, "user_pay_count", 0) == 0; i++) {
            Thread.sleep(10);
        }
        // The second consume reaches the server, making two consume requests, but the count stays
        // 1 because the id is already in completeOrders; the extra 300 ms leaves time for a late
        // callback.
        ChannelManager.getInstance().consumeOrder(params.getOrderID());
        for (int i = 0; i < 500 && server.getRequestCount("/inner/order/consume") < 2; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        assertEquals(1, StoreUtils.getInt(activity, "user_pay_count", 0));
        assertTrue(server.getOrder(params.getOrderID()).getBoolean("consumed"));
    }

    @Test
    public void orderTheServerCannotCreateNeverReachesTheChannel() throws Exception {
        startSDK();
        // No login happens before this pay; the create-order failure is expected, and the
        // channel's buy info stays null.
        ChannelManager.getInstance().pay(product());
        assertTrue(await("onPayResult").startsWith("onPayResult 80 create order failed"));
        assertEquals(null, MiCommplatform.getInstance().getLastBuyInfo());
    }

    @Test
    public void exitFinishesTheGameOnlyWhenConfirmed() throws Exception {
        startSDK();
        // Exit code 0 must not finish the activity; 10001 must.
        MiCommplatform.getInstance().setExitCode(0);
        ChannelManager.getInstance().exit();
        idle(500);
        assertFalse(activity.isFinishing());
        MiCommplatform.getInstance().setExitCode(10001);
        ChannelManager.getInstance().exit();
        idle(500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disableRealNameSkipsTheServerLogin() throws Exception {
        // With adSwitch.disableRealName on, the login reaches no server and produces no
        // onLoginResult within 2 s of idle time plus 200 ms.
        server.adConfig().getJSONObject("adSwitch").put("disableRealName", true);
        startSDK();
        ChannelManager.getInstance().login();
        idle(2000);
        Thread.sleep(200);
        assertEquals(0, server.getRequestCount("/inner/user/login"));
        assertFalse(heard.toString(), heard.stream().anyMatch(s -> s.startsWith("onLoginResult")));
    }
}
