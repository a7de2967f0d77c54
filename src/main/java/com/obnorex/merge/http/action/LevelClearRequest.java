/*
 * Builds the action 71000 level-clear report from SdkInfo identifiers and the caller-set levelId,
 * clearanceTime and type. It returns a root of biz and actionId without calling BaseRequest, so no
 * nonce or signature is added.
 */
package com.obnorex.merge.http.action;

import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class LevelClearRequest extends BaseRequest {
    public String levelId;
    public int clearanceTime;
    public int type;

    public LevelClearRequest() {
        actionId = 71000;
    }

    @Override
    public final String buildRequest() {
        JSONObject rootJson = new JSONObject();
        try {
            JSONObject bizJson = new JSONObject();
            bizJson.put("appid", SdkInfo.appId);
            bizJson.put("channel", SdkInfo.channel);
            bizJson.put("imei", SdkInfo.imei);
            bizJson.put("imsi", SdkInfo.imsi);
            bizJson.put("androidId", SdkInfo.androidId);
            bizJson.put("levelId", levelId);
            bizJson.put("clearanceTime", clearanceTime);
            bizJson.put("type", type);
            rootJson.put("biz", bizJson);
            rootJson.put("actionId", actionId);
            // Here biz holds the whole root rather than just the inner object, and its text is
            // what gets returned.
            this.biz = rootJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.biz.toString();
    }
}
