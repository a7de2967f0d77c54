/*
 * Gives the base shape of an outgoing action: a subclass sets actionId and fills biz, and
 * buildRequest wraps biz with the action id, a fresh nonce and a signature into one JSON string.
 * buildBody and toJsonString both delegate down to buildRequest.
 */
package com.obnorex.merge.http.action;

import com.obnorex.merge.util.SignUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {
    protected int actionId;
    private String sign = "";
    protected JSONObject biz;

    public String buildRequest() {
        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("actionId", actionId);
            rootJson.put("biz", this.biz);
            // The sign is recomputed only when biz exists; otherwise the value from the previous
            // call, or the initial empty string, is sent.
            if (this.biz != null) {
                this.sign = SignUtil.sign(this.biz.toString() + "YOUR_SIGN_SALT");
            }
            // A new random UUID is generated on every call, so two builds of the same request
            // differ in noncestr.
            rootJson.put("noncestr", UUID.randomUUID());
            rootJson.put("sign", this.sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rootJson.toString();
    }

    /**
     * 请求体：子类可以覆盖，默认即 buildRequest()
     */
    public String buildBody() {
        return buildRequest();
    }

    /**
     * 发送的 JSON 文本：子类可以覆盖，默认即 buildBody()
     */
    public String toJsonString() {
        return buildBody();
    }

    public final int getActionId() {
        return actionId;
    }
}
