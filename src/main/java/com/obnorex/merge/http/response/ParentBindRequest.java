/*
 * Fills biz with appid, userId and parentId for action 81002. Serialization is left to the base
 * class's toJsonString, which reads the biz field, so biz must be assigned before the super call.
 */
package com.obnorex.merge.http.response;

import com.obnorex.merge.http.action.BaseRequest;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParentBindRequest extends BaseRequest {
    public String userId;
    public String parentId;

    public ParentBindRequest() {
        this.actionId = 81002;
    }

    @Override
    public final String toJsonString() {
        JSONObject biz = new JSONObject();
        try {
            biz.put("appid", SdkInfo.appId);
            biz.put("userId", this.userId);
            biz.put("parentId", this.parentId);
            // Not reached if a put throws. In that case the base class gets biz as it was before.
            this.biz = biz;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toJsonString();
    }
}
