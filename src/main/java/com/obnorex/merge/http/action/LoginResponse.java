/*
 * Parses the login reply. After the common fields, a code of 200 with a biz object yields openid,
 * access_token and userid. The ids are pushed into SdkInfo and AdPrefs, where later requests such
 * as ConditionQueryRequest read them.
 */
package com.obnorex.merge.http.action;

import android.text.TextUtils;

import com.obnorex.merge.cache.AdPrefs;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResponse extends BaseResponse {
    public String openId;
    public String userId;
    public String accessToken;

    @Override
    public final void parse(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject rootJson = new JSONObject(params);

                //公共字段解析
                this.actionId = rootJson.optInt("actionId");
                this.code = rootJson.optInt("code");
                this.msg = rootJson.optString("msg");

                if (this.code == 200) {
                    //业务字段解析
                    JSONObject bizJson = rootJson.optJSONObject("biz");
                    if (null != bizJson) {
                        this.openId = bizJson.optString("openid");
                        // An empty openid leaves the previous SdkInfo and stored value in place.
                        if (!TextUtils.isEmpty(openId)) {
                            SdkInfo.openId = openId;
                            AdPrefs.getInstance().setWeixinOpenid(SdkInfo.getActivity(), openId);
                        }
                        this.accessToken = bizJson.optString("access_token");
                        this.userId = bizJson.optString("userid");
                        // userid has no such check, so a missing key stores and sets the empty
                        // string from optString.
                        AdPrefs.getInstance().setWeixinUserid(SdkInfo.getActivity(), this.userId);
                        SdkInfo.userId = userId;
                    }
                }

            } catch (JSONException e) {
            }
        }
    }

    /**
     * Returns the msg that parse read from the reply.
     */
    public final String getMessage() {
        return msg;
    }
}
