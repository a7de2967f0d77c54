/*
 * Builds the action 53006 request: the app id and the device identifiers from SdkInfo go into biz,
 * and BaseRequest then wraps biz with actionId, a nonce and a signature.
 */
package com.obnorex.merge.http.action;

import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 53006
 */
public final class ActivationRequest extends BaseRequest {
    public ActivationRequest() {
        actionId = 53006;
    }

    @Override
    public final String buildRequest() {
        JSONObject bizJson = new JSONObject();
        try {
            bizJson.put("appid", SdkInfo.appId);
            bizJson.put("imei", SdkInfo.imei);
            bizJson.put("imsi", SdkInfo.imsi);
            bizJson.put("androidId", SdkInfo.androidId);

            this.biz = bizJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The base class reads this.biz, so biz has to be set before this call.
        return super.buildRequest();
    }
}
