/*
 * Builds the action 62000 version query from the app id, channel, a fixed platform name and the
 * app version name, which BaseRequest then signs.
 */
package com.obnorex.merge.http.action;

import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionInfoRequest extends BaseRequest {
    public VersionInfoRequest() {
        actionId = 62000;
    }

    @Override
    public final String buildRequest() {
        JSONObject bizJson = new JSONObject();
        try {
            bizJson.put("appid", SdkInfo.appId);
            bizJson.put("channel", SdkInfo.channel);
            bizJson.put("platform", "Android");
            bizJson.put("version", SdkInfo.versionName);
            // The openid key is filled with SdkInfo.imei, not SdkInfo.openId.
            bizJson.put("openid", SdkInfo.imei);

            this.biz = bizJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.buildRequest();
    }
}
