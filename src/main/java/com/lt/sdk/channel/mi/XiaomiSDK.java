/*
 * Drives the channel SDK through a small state machine: default, initializing, initialized,
 * logging in and logged in. onAppCreate registers a platform listener that sets a flag when the ad
 * configuration arrives. initSDK re-posts itself until that flag is set, then starts the SDK and
 * reports init completion after a fixed delay. login, switchLogin and pay check the state by
 * ordinal, and their outcomes, plus exit choices, go to the listener given to setChannelListener.
 * mActivity, taken at init, is shared by every later call.
 */
package com.lt.sdk.channel.mi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.SDKTools;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.plugin.channel.ChannelManager;
import com.lt.sdk.base.plugin.channel.IChannelListener;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.verify.UToken;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;

/**
 * SDK功能接口实现
 */
public class XiaomiSDK {

    //sdk状态标识
    enum SDKState {
        /**
         * Declaration order matters: the checks compare ordinals, so inserting a constant changes
         * which calls are allowed.
         */
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined,
    }


    public static XiaomiSDK getInstance() {
        if (instance == null) {
            instance = new XiaomiSDK();
        }
        return instance;
    }

    private static XiaomiSDK instance = null;
    private Activity mActivity = null;
    private SDKState state = SDKState.StateDefault;
    private IChannelListener channelListener;

    public void setChannelListener(IChannelListener listener) {
        channelListener = listener;
    }

    public void onAppCreate(Context context) {
        // Of all the callbacks, only onResult acts: the ad-config code sets the flag that lets
        // initSDK continue.
        SDKPlatform.getInstance().addSDKListener(new ISDKListener() {

            @Override
            public void onResult(int code, String msg) {

                if (code == AdControl.CODE_AD_CONFIG) {
                    hasGetAdParams = true;
                }
            }

            @Override
            public void onLoginResult(int code, UserInfo info) {
            }

            @Override
            public void onPayResult(int code, String msg) {
            }

            @Override
            public void onSwitchAccount(UToken uToken) {
            }

            @Override
            public void onInitResult(int code, String msg) {
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onRedeemResult(String result) {
            }
        });
    }

    private boolean hasGetAdParams = false;
    /**
     * Counts every initSDK call, including delayed retries, and is never reset.
     */
    private int initTimes = 0;

    public void initSDK() {
        initTimes += 1;
        // On the first call initTimes is 1; if the flag never arrives, calls 1 to 4 each retry
        // after 2000 ms, and the fifth call, about 8 s later, continues anyway.
        if (hasGetAdParams == false && initTimes < 5) {
            new Handler().postDelayed(() -> initSDK(), 2000);
            return;
        }
        Log.d("xiaomi channel sdk init");
        // Any state past default rejects another init, including after login.
        if (state.ordinal() > SDKState.StateDefault.ordinal()) {
            Log.e("xiaomi sdk is init ing");
            return;
        }
        // Uses the platform's main activity, not the one passed to init; login, pay and exit all
        // rely on this field.
        mActivity = SDKPlatform.getInstance().getMainActivity();
        MiCommplatform.getInstance().onUserAgreed(mActivity);
        state = SDKState.StateIniting;
        // Completion is signalled after a fixed 1500 ms delay rather than by a callback from the
        // SDK.
        new Handler().postDelayed(() -> initFinish(), 1500);
    }

    private void initFinish() {
        Log.d("xiaomi channel sdk init finish");
        state = SDKState.StateInited;
        SDKPlatform.getInstance().onInitResult(10, "");
    }

    //登录
    public void login() {

        // Rejects the call while a login is pending or already done; switchLogin lowers the state
        // first so that a new login can start.
        if (state.ordinal() >= SDKState.StateLogin.ordinal()) {
            Log.e("repetition login");
            return;
        }
        state = SDKState.StateLogin;

        Log.d("xiaomi channel sdk login");
        try {
            // The real-name switch is read only when the network is up; when offline, login goes
            // straight to tryLogin.
            if (SDKTools.isNetworkAvailable(mActivity)) {
                boolean isDisableRealName = AdControl.getInstance().isDisableRealNameSwitch();
                if (isDisableRealName) {
                    Log.e("disable real name");
                    state = SDKState.StateInited;
                    channelListener.onLoginResult("", "disable real name");
                    return;
                }
            }
            tryLogin();

        } catch (Exception e) {
            Log.e("xiaomi channel sdk login error:" + e.getMessage());
            // Going back to StateInited lets a later login call try again.
            state = SDKState.StateInited;
            channelListener.onLoginResult("", "msg:" + e.getMessage());
            e.printStackTrace();
        }
    }

    //切换账号：已登录时回到已初始化状态再登录
    public void switchLogin() {
        // Only the logged-in state is lowered; during a pending login, the login call below is
        // rejected as a repeat.
        if (state == SDKState.StateLogined) {
            state = SDKState.StateInited;
        }
        login();
    }

    private void tryLogin() {
        Log.d("tryLogin");
        MiCommplatform.getInstance().miLogin(mActivity, (code, account) -> {
            Log.e("xiaomi channel sdk login finished. code:" + code);
            switch (code) {
                case 0:// 登录成功
                    state = SDKState.StateLogined;
                    String uid = account.getUid();
                    String session = account.getSessionId();
                    // The uid and session go to the listener as JSON under the keys sid and token.
                    channelListener.onLoginResult(encodeLoginResult(uid, session), "login success");
                    SDKPlatform.getInstance().onLoginResult(ChannelManager.CODE_LOGIN_SUCCESS, null);
                    break;
                // Retries the login at once, with no limit on the number of retries.
                case -18008:
                    //再次登录
                    tryLogin();
                    break;
                // Leaves the state at StateLogin and sends no result to either listener.
                case -18006:
                    break;
                default:// 登录失败
                    state = SDKState.StateInited;
                    channelListener.onLoginResult("", "login failed, code:" + code);
                    SDKPlatform.getInstance().onLoginResult(ChannelManager.CODE_LOGIN_FAIL, null);
                    break;
            }
        });
    }


    public void pay(PayParams easyOrder) {
        // Before login, the call reports an error message through onPayResult instead of throwing.
        if (state.ordinal() < SDKState.StateLogined.ordinal()) {
            channelListener.onPayResult(easyOrder, "The sdk is not login.");
            return;
        }
        if (!SDKTools.isNetworkAvailable(mActivity)) {
            channelListener.onPayResult(easyOrder, "The network now is unavailable");
            return;
        }


        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(easyOrder.getOrderID());// 订单号
        miBuyInfo.setCpUserInfo("");// 透传参数
        // The price is passed straight from PayParams, with no unit conversion here.
        miBuyInfo.setAmount(easyOrder.getPrice());// 支付金额

        try {
            //支付接口
            MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {

                @Override
                public void finishPayProcess(int code) {
                    Log.e("finishPayProcess code:" + code);
                    // Every outcome, including success, goes through onPayResult and is told apart
                    // only by the message text.
                    switch (code) {
                        case 0: // 购买成功
                            channelListener.onPayResult(easyOrder, "pay success");
                            break;
                        case -18004: // 购买取消
                            channelListener.onPayResult(easyOrder, "pay cancel");
                            break;
                        case -18006: // 操作进行中
                            channelListener.onPayResult(easyOrder, "paying");
                            break;
                        default: // 购买失败
                            channelListener.onPayResult(easyOrder, "pay failed. code:" + code);
                            break;
                    }
                }
            });

        } catch (Exception e) {
            // Exceptions thrown synchronously by miUniPay are reported with their message through
            // the same listener.
            channelListener.onPayResult(easyOrder, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds {"sid":...,"token":...}; if put throws, the partly filled object is still returned.
     */
    private String encodeLoginResult(String sid, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("sid", sid);
            json.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void exit() {
        MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {

            @Override
            public void onExit(int code) {
                // Only code 10001 reports true; any other code reports false.
                if (code == 10001) {
                    channelListener.onExitResult(true);
                } else {
                    channelListener.onExitResult(false);
                }
            }
        });
    }

}
