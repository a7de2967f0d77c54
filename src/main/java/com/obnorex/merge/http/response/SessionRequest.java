/*
 * Sets biz to appid and userId for action 81004, then lets the base class's toJsonString produce
 * the output from that field.
 */
package com.obnorex.merge.http.response;

import com.obnorex.merge.http.action.BaseRequest;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionRequest extends BaseRequest {
    public String userId;

    public SessionRequest() {
        actionId = 81004;
    }

    @Override
    public final String toJsonString() {
        JSONObject biz = new JSONObject();

        try {
            biz.put("appid", SdkInfo.appId);
            biz.put("userId",userId);
            // Assigned before the super call below, which is what makes these values part of the
            // output.
            this.biz = biz;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.toJsonString();
    }
}
