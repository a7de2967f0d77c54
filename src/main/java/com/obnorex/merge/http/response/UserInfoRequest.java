/*
 * Serializes action 82002 with appid and userId.
 */
package com.obnorex.merge.http.response;

import com.obnorex.merge.http.action.BaseRequest;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoRequest extends BaseRequest {
    public String userId;

    public UserInfoRequest() {
        this.actionId = 82002;
    }

    @Override
    public final String toJsonString() {
        JSONObject biz = new JSONObject();
        try {
            biz.put("appid", SdkInfo.appId);
            biz.put("userId", this.userId);
            this.biz = biz;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject data = new JSONObject();
        try {
            data.put("actionId", this.actionId);
            // The biz object goes in as plain nested JSON, not encrypted, so the output reads
            // {"actionId":82002,"biz":{...}}.
            data.put("biz", this.biz);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }
}
