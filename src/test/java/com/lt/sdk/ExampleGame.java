/*
 * Runs one game session as a single test: init, login, an unpaid purchase, a rewarded video, then
 * an archive save and load. Each step and each listener line is printed with a [game] prefix. It
 * has no asserts; it stops with an exception if a wait or an archive call does not complete.
 */
package com.lt.sdk;

import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.api.impl.ArchiveApi;
import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.plugin.ad.AdManager;
import com.lt.sdk.base.plugin.channel.ChannelManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The example: what a game does with the SDK, on the LT server and Xiaomi stand-ins.
 * Every callback the game's listener hears is printed, one line each: method, code, message.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame extends SDKTestBase {

    @Override
    protected void hear(String line) {
        // Calls super first, so the base class still handles every line; printing is the only
        // thing added.
        super.hear(line);
        System.out.println("[game] " + line);
    }

    @Test
    public void play() throws Exception {
        System.out.println("[game] init");
        startSDK();

        System.out.println("[game] login");
        ChannelManager.getInstance().login();
        awaitWhere(s -> s.startsWith("onLoginResult 50 ") && !s.endsWith("null"), "server login");

        System.out.println("[game] buy 60 gems (the billing stand-in answers unpaid)");
        PayParams params = new PayParams();
        params.setProductId("gem_60");
        params.setProductName("60 gems");
        params.setPrice(6);
        ChannelManager.getInstance().pay(params);
        await("onPayResult");

        System.out.println("[game] show the rewarded video");
        // Waits up to 10 s (50 × 200 ms) for the video flag, then waits for the video's 1002 line.
        for (int i = 0; i < 50 && !AdManager.getInstance().getVideoFlag(); i++) {
            idle(200);
        }
        AdManager.getInstance().showVideo();
        awaitWhere(s -> s.startsWith("onResult 1002 ") && s.contains("\"video\""), "video closed");

        System.out.println("[game] save an archive and load it back");
        System.out.println("[game] setArchive -> " + archive(l -> ArchiveApi.setArchive("{\"level\":3}", 7, l)));
        System.out.println("[game] getArchive -> " + archive(ArchiveApi::getArchive));
    }

    /**
     * Wraps the callback in a CompletableFuture so the test blocks for the answer. Success and
     * failure both become printable text, and no answer within 15 s throws TimeoutException.
     */
    private String archive(java.util.function.Consumer<IApiListener<JSONObject>> call) throws Exception {
        CompletableFuture<String> answer = new CompletableFuture<>();
        call.accept(new IApiListener<JSONObject>() {
            @Override
            public void onFailed(int code, String msg) {
                answer.complete("failed " + code + " " + msg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                answer.complete("success " + data);
            }
        });
        return answer.get(15, TimeUnit.SECONDS);
    }
}
