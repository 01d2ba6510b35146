/*
 * Raw callback from ApiRequest that receives the full reply JSON or an R_CODE value.
 */
package com.lt.sdk.base.api;

import org.json.JSONObject;

public interface IResponseCallback {

    void onFailed(int code,String msg);

    void onSuccess(JSONObject json);
}
