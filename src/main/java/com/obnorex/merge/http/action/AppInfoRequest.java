/*
 * Builds the action 53004 request, whose biz holds only the SdkInfo app id.
 * BaseRequest.buildRequest then adds actionId, a nonce and the signature.
 */
package com.obnorex.merge.http.action;

import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoRequest extends BaseRequest {
    public AppInfoRequest() {
        actionId = 53004;
    }

    @Override
    public final String buildRequest() {
        JSONObject bizJson = new JSONObject();
        try {
            bizJson.put("appid", SdkInfo.appId);
            this.biz = bizJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.buildRequest();
    }
}
