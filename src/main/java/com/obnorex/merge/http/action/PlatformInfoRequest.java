/*
 * Builds the body for actionId 61000 with the app id, channel, platform name, version and the imei
 * sent under openid. It stores this in the inherited biz field and returns the inherited buildBody
 * result.
 */
package com.obnorex.merge.http.action;

import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlatformInfoRequest extends BaseRequest {

    public PlatformInfoRequest() {
        actionId = 61000;
    }

    @Override
    public String buildBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("appid", SdkInfo.appId);
            obj.put("channel", SdkInfo.channel);
            obj.put("platform", "Android");
            obj.put("version", SdkInfo.versionName);
            obj.put("openid", SdkInfo.imei);
            biz = obj;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.buildBody();
    }

}
