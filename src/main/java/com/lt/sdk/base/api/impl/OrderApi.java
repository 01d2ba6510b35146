/*
 * Wraps the server's order endpoints: creating an order, querying one or several orders, reading
 * an order's state, listing unconsumed orders, marking an order consumed, and verifying a store
 * purchase. Most calls go through execute, so they are signed automatically and pull their result
 * from the reply's data field. The purchase verification builds its own MD5 signature and uses
 * executeNormalRequest. Transport and server-code failures pass to the listener unchanged, and a
 * missing or wrongly typed data field becomes R_CODE_RESPONSE_ERROR.
 */
package com.lt.sdk.base.api.impl;

import com.lt.sdk.base.api.ApiRequest;
import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.api.IResponseCallback;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.EncryptUtils;
import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.server.ServerManager;
import com.lt.sdk.base.verify.UOrder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderApi {


    public static void createOrder(PayParams order, Long uid, String deviceID, final IApiListener<UOrder> listener){
        // The price is multiplied by 100 before being turned into a string, so a price of 6 is
        // sent as 600 when getPrice returns an integer type. The currency is fixed to CNY. Any
        // empty field, such as extra or vip, is omitted by addParam rather than sent empty.
        ApiRequest req = new ApiRequest.Builder("/inner/order/create")
                .addParam("uid",uid+"")
                .addParam("deviceID",deviceID)
                .addParam("cpOrderID", order.getCpOrderId())
                .addParam("extra", order.getExtension())
                .addParam("payNotifyUrl", order.getPayNotifyUrl())
                .addParam("price", 100*order.getPrice()+ "")
                .addParam("currency","CNY")
                .addParam("productID",order.getProductId())
                .addParam("productName",order.getProductName())
                .addParam("productDesc",order.getProductDesc())
                .addParam("roleID",order.getRoleId())
                .addParam("roleName",order.getRoleName())
                .addParam("roleLevel",order.getRoleLevel()+"")
                .addParam("serverID",order.getServerId())
                .addParam("serverName",order.getServerName())
                .addParam("vip", order.getVip())
                .build();
        req.execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                try{
                    JSONObject jsonData = json.optJSONObject("data");
                    if (jsonData==null){
                        listener.onFailed(ApiRequest.R_CODE_RESPONSE_ERROR,"createOrder failed. response parse failed");
                        return;
                    }
                    // orderID is required, and getString throws when it is absent, which leads to
                    // the catch below. extension defaults to "" and productID falls back to the
                    // product of the request.
                    UOrder orderResult = new UOrder(jsonData.getString("orderID"),jsonData.optString("extension",""),jsonData.optString("productID", order.getProductId()));
                    listener.onSuccess(orderResult);
                }catch (JSONException e){
                    Log.e("createOrder failed. response parse failed with exception."+e.getMessage());
                    listener.onFailed(ApiRequest.R_CODE_RESPONSE_ERROR,"createOrder failed. response parse failed" );
                }

            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code,msg);

            }
        });
    }


    public static void queryOrderInfoByOrderID(String orderID,final IApiListener<JSONObject> listener){
        ApiRequest req = new ApiRequest.Builder("/inner/order/order_info")
                .addParam("orderID", orderID)
                .build();
        req.execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONObject jsonData = json.optJSONObject("data");
                if (jsonData == null) {
                    listener.onFailed(ApiRequest.R_CODE_RESPONSE_ERROR, "queryOrder failed. response parse failed");
                    return;
                }
                listener.onSuccess(jsonData);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code,msg);
            }
        });
    }

    public static void queryOrdersInfoByOrderIDs(String[] orderIDs,final IApiListener<JSONArray> listener){
        // For {"a","b"} this gives "a,b". An empty array gives "", which addParam drops, so the
        // request then carries no orderIDs parameter.
        String orderIds = String.join(",", orderIDs);
        ApiRequest req = new ApiRequest.Builder("/inner/order/orders_info")
                .addParam("orderIDs", orderIds)
                .build();
        req.execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // Unlike the single-order query, data must be a JSON array here.
                JSONArray jsonData = json.optJSONArray("data");
                if (jsonData == null) {
                    listener.onFailed(ApiRequest.R_CODE_RESPONSE_ERROR, "queryOrder failed. response parse failed");
                    return;
                }
                listener.onSuccess(jsonData);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code,msg);
            }
        });
    }


    public static void queryOrderState(String orderID, final IApiListener<Integer> listener){
        ApiRequest req = new ApiRequest.Builder("/inner/order/query")
                .addParam("orderID", orderID)
                .build();
        req.execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONObject jsonData = json.optJSONObject("data");
                if (jsonData == null) {
                    listener.onFailed(ApiRequest.R_CODE_RESPONSE_ERROR, "queryOrder failed. response parse failed");
                    return;
                }
                // A missing status field is reported as state 0.
                int state = jsonData.optInt("status",0);
                listener.onSuccess(state);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code,msg);
            }
        });
    }

    public static void queryOrderLost(String userID, final IApiListener<JSONArray> listener){
        // Asks for the orders of this user that are not yet consumed; the reply's data must be an
        // array.
        ApiRequest req = new ApiRequest.Builder("/inner/order/not_consume_list")
                .addParam("uid", userID)
                .build();
        req.execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONArray jsonData = json.optJSONArray("data");
                if (jsonData == null) {
                    listener.onFailed(ApiRequest.R_CODE_RESPONSE_ERROR, "queryOrderLost failed");
                    return;
                }
                listener.onSuccess(jsonData);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code,msg);
            }
        });
    }


    public static void consumeOrder(String orderID, final IApiListener<Integer> listener){
        ApiRequest req = new ApiRequest.Builder("/inner/order/consume")
                .addParam("orderID", orderID)
                .build();
        req.execute(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject json) {

                // execute only calls onSuccess for server code 0, so the listener receives 0 here.
                int code = json.optInt("code");
                listener.onSuccess(code);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code,msg);
            }
        });
    }

    public static void huaweiPayVerify(String purchaseData, String purchaseSign, final IApiListener<JSONObject> listener) {
        String appId = ServerManager.getInstance().getAppID() + "";
        String appKey = ServerManager.getInstance().getAppKey();

        // The signed text is "appID=..&purchaseData=..&purchaseSign=.." with the app key appended
        // directly, without a separator, and MD5 is applied to the whole string.
        String signStr = "appID=" + appId + "&purchaseData=" + purchaseData + "&purchaseSign=" + purchaseSign + appKey;
        String sign = EncryptUtils.md5(signStr);

        ApiRequest req = new ApiRequest.Builder("/partner/pay/huawei/callback")
                .addParam("appID", appId)
                .addParam("purchaseData", purchaseData)
                .addParam("purchaseSign", purchaseSign)
                .addParam("sign", sign)
                .build();
        // executeNormalRequest sends only the four parameters above; execute would add channelID
        // and timestamp, which this signature does not cover.
        req.executeNormalRequest(new IResponseCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                Log.e("huaweiPayVerify success, data:" + data.toString());
                // The listener receives the whole reply, not its data field.
                listener.onSuccess(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.e("huaweiPayVerify fail, code:" + code + ";msg:" + msg);
                listener.onFailed(code, msg);
            }
        });
    }
}
