/*
 * Builds the user info request, actionId 90008, from the app, device and account identifiers in
 * SdkInfo. It puts them in the inherited biz field and returns the inherited buildBody result.
 */
package com.obnorex.merge.http.action;

import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoRequest extends BaseRequest {

    public UserInfoRequest() {
        actionId = 90008;
    }


    @Override
    public String buildBody() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("appid", SdkInfo.appId);
            obj.put("channel", SdkInfo.channel);
            // Unlike several other requests, imei is sent as it is held, and no fixed value is put
            // in when it is empty.
            obj.put("imei", SdkInfo.imei);
            obj.put("imsi", SdkInfo.imsi);
            obj.put("androidId", SdkInfo.androidId);
            obj.put("pkg", SdkInfo.packageName);
            obj.put("version", SdkInfo.versionName);
            obj.put("openid", SdkInfo.openId);
            obj.put("userid", SdkInfo.userId);
            biz = obj;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.buildBody();
    }
}
