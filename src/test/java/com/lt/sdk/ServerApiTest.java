/*
 * Checks the SDK's server calls against the server stub: archive save and fetch, gift codes, the
 * Huawei purchase check, and both HTTP clients against the stub's echo path. call and http turn a
 * listener call into a string through a CompletableFuture and block up to 15 s for it. Nothing
 * idles the main looper while they wait, so the answer must arrive without it, or get times out
 * and the test fails.
 */
package com.lt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lt.sdk.base.api.ApiRequest;
import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.api.impl.ArchiveApi;
import com.lt.sdk.base.api.impl.GiftApi;
import com.lt.sdk.base.api.impl.OrderApi;
import com.lt.sdk.base.http.AsyncHttpClient;
import com.lt.sdk.base.http.DefaultHttpClient;
import com.lt.sdk.base.http.IHttpClient;
import com.lt.sdk.base.http.IHttpClientListener;
import com.lt.sdk.base.http.entity.ByteArrayEntity;
import com.lt.sdk.base.http.utils.HttpUtils;
import com.lt.sdk.base.plugin.channel.ChannelManager;
import com.lt.sdk.base.server.ServerManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest extends SDKTestBase {

    private void login() throws Exception {
        ChannelManager.getInstance().login();
        // Waits for the code-50 login line that carries a user id; a line ending in null has none
        // and is skipped.
        awaitWhere(s -> s.startsWith("onLoginResult 50 ") && !s.endsWith("null"), "server login");
    }

    /** Runs an API call; answers "ok data" or "failed code msg". */
    private String call(Consumer<IApiListener<JSONObject>> api) throws Exception {
        CompletableFuture<String> answer = new CompletableFuture<>();
        api.accept(new IApiListener<JSONObject>() {
            public void onFailed(int code, String msg) { answer.complete("failed " + code + " " + msg); }
            public void onSuccess(JSONObject data) { answer.complete("ok " + data); }
        });
        return answer.get(15, TimeUnit.SECONDS);
    }

    /** Runs an HTTP call; answers the content or "FAIL". */
    private String http(Consumer<IHttpClientListener> request) throws Exception {
        CompletableFuture<String> answer = new CompletableFuture<>();
        request.accept(new IHttpClientListener() {
            public void onSuccess(String content) { answer.complete(content); }
            public void onFail() { answer.complete("FAIL"); }
        });
        return answer.get(15, TimeUnit.SECONDS);
    }

    @Test
    public void archiveNeedsALoginThenWhatWasSavedComesBackWithItsVersion() throws Exception {
        startSDK();
        // Before login, both archive calls fail locally with R_CODE_EXCEPTION, and the summed
        // request count of 0 shows nothing reached the server.
        String notLogin = "failed " + ApiRequest.R_CODE_EXCEPTION + " sdk is not login";
        assertEquals(notLogin, call(l -> ArchiveApi.setArchive("level=1", 1, l)));
        assertEquals(notLogin, call(ArchiveApi::getArchive));
        assertEquals(0, server.getRequestCount("/inner/user/archive/upload") + server.getRequestCount("/inner/user/archive/fetch"));
        login();
        // A successful upload answers no data, hence "ok null". substring(3) strips "ok " so the
        // fetched JSON parses, and its version is the 7 given to setArchive.
        assertEquals("ok null", call(l -> ArchiveApi.setArchive("level=7", 7, l)));
        JSONObject back = new JSONObject(call(ArchiveApi::getArchive).substring(3));
        assertEquals("level=7", back.getString("archive"));
        assertEquals(7, back.getLong("version"));
    }

    @Test
    public void giftCodeAnswersItsDataOnceThenSpentOrUnknownCodesFailWithTheServersMessage() throws Exception {
        startSDK();
        login();
        // The first exchange answers the code's data. The same code again, and an unknown code,
        // both fail with code 1 and the server's message.
        assertEquals("gold*100", new JSONObject(call(l -> GiftApi.exchangeGift("LTGIFT2026", l)).substring(3)).getString("items"));
        assertEquals("failed 1 cdkey already used", call(l -> GiftApi.exchangeGift("LTGIFT2026", l)));
        assertEquals("failed 1 cdkey not exists", call(l -> GiftApi.exchangeGift("NOGIFT", l)));
    }

    @Test
    public void huaweiPurchaseCheckPassesOnlyWithTheRightSign() throws Exception {
        // Loads the params without running init; the server is started only afterwards.
        ServerManager.getInstance().initSDKParam(activity);
        server.start();
        String data = "{\"orderId\":\"hw1\"}";
        assertTrue(call(l -> OrderApi.huaweiPayVerify(data, "s+g", l)).contains("hw1"));
        // Once U8_APPKEY is a key the server was not built with, the same call fails with
        // R_CODE_FAIL and "sign error".
        setSdkParam("U8_APPKEY", "another_app_key");
        assertEquals("failed " + ApiRequest.R_CODE_FAIL + " sign error", call(l -> OrderApi.huaweiPayVerify(data, "s+g", l)));
    }

    @Test
    public void httpClientsSendParamsStringsAndEntitiesAndFailWithoutAServer() throws Exception {
        server.start();
        String url = server.getBaseUrl() + "/echo";
        Map<String, String> params = Map.of("a b", "c&d");
        // Form encoding turns the space into + and & into %26, so {"a b": "c&d"} gives a+b=c%26d.
        assertEquals("a+b=c%26d", HttpUtils.format(params, "UTF-8"));
        for (IHttpClient client : new IHttpClient[]{new AsyncHttpClient(Executors.newSingleThreadExecutor()), new DefaultHttpClient()}) {
            // The echo answers method, query, content type and body separated by spaces. A GET
            // carries the params as its query, after & when the url already has one, with no
            // content type and an empty body. A POST sends a map form-encoded, a string as JSON,
            // and an entity with its own type.
            assertEquals("GET a+b=c%26d null ", http(l -> client.get(url, params, l)));
            assertEquals("GET x=1&a+b=c%26d null ", http(l -> client.get(url + "?x=1", params, l)));
            assertEquals("POST null application/x-www-form-urlencoded; charset=UTF-8 a+b=c%26d", http(l -> client.post(url, params, l)));
            assertEquals("POST null application/json; charset=UTF-8 {\"k\":1}", http(l -> client.post(url, "{\"k\":1}", l)));
            assertEquals("POST null text/plain raw", http(l -> client.post(url, new ByteArrayEntity("raw".getBytes(), "text/plain"), l)));
        }
        // With the server stopped, both clients report onFail.
        server.stop();
        for (IHttpClient client : new IHttpClient[]{new AsyncHttpClient(Executors.newSingleThreadExecutor()), new DefaultHttpClient()}) {
            assertEquals("FAIL", http(l -> client.get(url, params, l)));
        }
    }
}
