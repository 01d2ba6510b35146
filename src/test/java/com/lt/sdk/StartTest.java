/*
 * Checks how the SDK starts: the order of its init callbacks, how the ad config reaches the ad
 * ctrls, that init finishes with no server answering, and how ApiRequest maps the stub's answers
 * to result codes. call reports the JSON's code on success or the failure code otherwise, and
 * blocks up to 15 s.
 */
package com.lt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lt.sdk.base.api.ApiRequest;
import com.lt.sdk.base.api.IResponseCallback;
import com.lt.sdk.base.control.ctrl.AdSwitchCtrl;
import com.lt.sdk.base.control.ctrl.BannerCtrl;
import com.lt.sdk.base.control.ctrl.IntersCtrl;
import com.lt.sdk.base.model.BannerPriorityType;
import com.lt.sdk.base.plugin.ad.AdManager;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.server.ServerManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends SDKTestBase {

    @Test
    public void initReportsAdConfigThenInitAndMakesThePlugins() throws Exception {
        startSDK();
        int config = heard.indexOf(await("onResult 90"));
        // List indexOf needs an equal line, so "onInitResult 10 " with its trailing space matches
        // only an empty message. The assert then requires that line to come after the ad-config
        // line.
        int init = heard.indexOf("onInitResult 10 ");
        assertTrue(heard.toString(), config >= 0 && init > config);
        assertEquals(1, server.getRequestCount("/inner/ad/config"));
        assertTrue(MiCommplatform.getInstance().isUserAgreed());
        assertTrue(AdManager.getInstance().isInitSuccess());
    }

    @Test
    public void adConfigReachesEachCtrlAndAPartSwitchedOffKeepsDefaults() throws Exception {
        server.adConfig().getJSONObject("adSwitch").put("disableRealName", true);
        // inters is switched off in the config, so IntersCtrl keeps its begin count of 0 while the
        // adSwitch part still applies.
        server.adConfig().getJSONObject("inters").put("status", false);
        startSDK();
        assertTrue(AdSwitchCtrl.getInstance().isDisableRealNameSwitch());
        assertEquals(40, BannerCtrl.getInstance().getBannerRefreshTime());
        assertEquals(BannerPriorityType.TEMPLATE, BannerCtrl.getInstance().getBannerPriorityType());
        assertEquals(0, IntersCtrl.getInstance().getIntersBeginTimes());
    }

    @Test
    public void initStillFinishesWhenNoServerAnswers() throws Exception {
        // The server is never started, so every request fails. Init still reports code 10 and the
        // user agreement, but no code-90 line appears.
        SDKPlatform.getInstance().addSDKListener(recorder);
        SDKPlatform.getInstance().init(activity);
        await("onInitResult 10");
        assertTrue(MiCommplatform.getInstance().isUserAgreed());
        assertFalse(heard.toString(), heard.stream().anyMatch(s -> s.startsWith("onResult 90")));
    }

    @Test
    public void apiRequestMapsServerAnswersToResultCodes() throws Exception {
        ServerManager.getInstance().initSDKParam(activity);
        server.start();
        // A normal answer carries code 0. Uid 999 gives R_CODE_TOKEN_INVALID, a forged sign gives
        // R_CODE_FAIL, an empty path gives R_CODE_RESPONSE_ERROR, and a stopped server gives
        // R_CODE_NETWORK_ERROR.
        assertEquals("0", call(new ApiRequest.Builder("/inner/ad/config").build()));
        assertEquals(ApiRequest.R_CODE_TOKEN_INVALID + "", call(new ApiRequest.Builder("/inner/order/not_consume_list").addParam("uid", "999").build()));
        assertEquals(ApiRequest.R_CODE_FAIL + "", call(new ApiRequest.Builder("/inner/ad/config").addParam("sign", "forged").build()));
        assertEquals(ApiRequest.R_CODE_RESPONSE_ERROR + "", call(new ApiRequest.Builder("").build()));
        server.stop();
        assertEquals(ApiRequest.R_CODE_NETWORK_ERROR + "", call(new ApiRequest.Builder("/inner/ad/config").build()));
    }

    private String call(ApiRequest request) throws Exception {
        CompletableFuture<String> answer = new CompletableFuture<>();
        request.execute(new IResponseCallback() {
            @Override
            public void onFailed(int code, String msg) {
                answer.complete(code + "");
            }

            @Override
            public void onSuccess(JSONObject json) {
                // optInt gives 0 when the answer has no code.
                answer.complete(json.optInt("code") + "");
            }
        });
        return answer.get(15, TimeUnit.SECONDS);
    }
}
