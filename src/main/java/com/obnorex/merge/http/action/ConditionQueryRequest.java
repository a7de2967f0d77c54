/*
 * Builds the action 90004 request, which asks for two named conditions and also sends app,
 * channel, device, package, version and user identifiers from SdkInfo. BaseRequest then signs this
 * biz and adds actionId and a nonce.
 */
package com.obnorex.merge.http.action;

import com.obnorex.merge.util.SdkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConditionQueryRequest extends BaseRequest {
    public ConditionQueryRequest() {
        actionId = 90004;
    }

    @Override
    public final String buildRequest() {
        JSONObject bizJson = new JSONObject();
        try {
            // The condition names are fixed literals, so every call asks for the same two.
            JSONArray array = new JSONArray();
            array.put("NUMERIC_CALCULATE");
            array.put("HONGBAO_SPEED");
            bizJson.put("conditions", array);

            bizJson.put("appid", SdkInfo.appId);
            bizJson.put("channel", SdkInfo.channel);
            bizJson.put("imei", SdkInfo.imei);
            bizJson.put("imsi", SdkInfo.imsi);
            bizJson.put("androidId", SdkInfo.androidId);
            bizJson.put("pkg", SdkInfo.packageName);
            bizJson.put("version", SdkInfo.versionName);
            // openId and userid are read at build time, so ids that LoginResponse stored after a
            // login appear in later builds.
            bizJson.put("openId", SdkInfo.openId);
            bizJson.put("userid", SdkInfo.userId);

            this.biz = bizJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.buildRequest();
    }
}
