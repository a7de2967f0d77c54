/*
 * Builds the action 53002 request, whose biz holds only the WeChat user id stored in AdPrefs and
 * read at build time. BaseRequest then adds the nonce and signature.
 */
package com.obnorex.merge.http.action;

import com.obnorex.merge.cache.AdPrefs;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeChatUserInfoRequest extends BaseRequest {
    public WeChatUserInfoRequest() {
        actionId = 53002;
    }

    @Override
    public final String buildRequest() {
        JSONObject bizJson = new JSONObject();
        try {
            bizJson.put("weChatUserId", AdPrefs.getInstance().getWechatUserid(SdkInfo.getActivity()));
            this.biz = bizJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.buildRequest();
    }
}
