/*
 * Fetches a remote privacy float configuration, stores it in PrivacyCtrl, then builds and shows a
 * floating window on the main thread. Clicking the window's back item opens a PrivacyDialog.
 * initPrivacyFloat is the entry point, and showPrivacyFloat runs only after the query succeeds.
 * The floatPrivacyWindow field holds the window that the click listener later updates.
 */
package com.lt.sdk.base.privacy;

import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.api.impl.PrivacyFloatConfigApi;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.SDKTools;
import com.lt.sdk.base.control.ctrl.PrivacyCtrl;
import com.lt.sdk.base.pub.SDKPlatform;

import org.json.JSONObject;

public class PrivacyFloatHelper {

    private static PrivacyFloatHelper instance;
    private FloatPrivacyWindow floatPrivacyWindow;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static PrivacyFloatHelper getInstance() {
        if (instance == null) {
            instance = new PrivacyFloatHelper();
        }
        return instance;
    }

    public void initPrivacyFloat(){
        // Without a network connection the query is skipped, so no float appears from this call.
        if (!SDKTools.isNetworkAvailable(SDKPlatform.getInstance().getMainActivity())) {
            Log.e("network fail ,do not initPrivacyFloat");
            return;
        }
        PrivacyFloatConfigApi.queryPrivacyFloatConfig(new IApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // The config must be loaded first because showPrivacyFloat reads isOpen and the
                // icon URL from PrivacyCtrl.
                PrivacyCtrl.getInstance().initCtrl(data);
                SDKPlatform.getInstance().runOnMainThread(()->{
                    showPrivacyFloat();
                });
            }

            // On failure nothing is shown and nothing is retried.
            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    private void  showPrivacyFloat(){
        if (!PrivacyCtrl.getInstance().isOpen()) {
            Log.d("privacy float is not open");
            return;
        }
        floatPrivacyWindow = new FloatPrivacyWindow(SDKPlatform.getInstance().getMainActivity(), 1, 300, PrivacyCtrl.getInstance().getIconUrl(), new FloatPrivacyWindow.IOnItemClicked() {
            @Override
            public void onBackItemClick() {
                PrivacyDialog dialog=new PrivacyDialog(SDKPlatform.getInstance().getMainActivity());
                dialog.show();
                // The flag stays true while the dialog is open and is reset when the dialog is
                // dismissed.
                floatPrivacyWindow.setExpandedHasOperator(true);
                dialog.setOnDismissListener(dialog1 -> {
                    floatPrivacyWindow.setExpandedHasOperator(false);
                });
            }

            @Override
            public void onCloseItemClick() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onExpand() {

            }
        });
        floatPrivacyWindow.show();
    }

}
