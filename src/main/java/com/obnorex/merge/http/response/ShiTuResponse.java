/*
 * Parses a reply that carries a shiTuInfo profile object and a weChatUserId, and on code 200
 * copies them into global state. The values go into SdkInfo static fields and into AdPrefs storage
 * through the activity returned by SdkInfo.getActivity. Parsing therefore changes what later
 * requests send: DeviceInfoRequest, for example, reads openId and weChatUserId from SdkInfo.
 */
package com.obnorex.merge.http.response;

import android.text.TextUtils;

import com.obnorex.merge.cache.AdPrefs;
import com.obnorex.merge.http.action.BaseResponse;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShiTuResponse extends BaseResponse {
    private String userId;
    private String openId;
    private String nickName;
    private String avatarUrl;
    private String expEndTime;
    private String createdAt;
    public String shiTuInfo;

    @Override
    public void parse(String data) {

        if (!TextUtils.isEmpty(data)) {

            try {
                JSONObject dataTemp = new JSONObject(data);

                this.actionId = dataTemp.optInt("actionId");
                this.code = dataTemp.optInt("code");
                this.msg = dataTemp.optString("msg");

                if (this.code == 200) {
                    final JSONObject biz = dataTemp.optJSONObject("biz");
                    if (biz != null) {
                        final JSONObject shiTuJson = biz.optJSONObject("shiTuInfo");

                        if (shiTuJson != null) {
                            // The whole profile is kept as JSON text in the public field, and
                            // selected values are also stored separately below.
                            shiTuInfo = shiTuJson.toString();

                            // optString gives an empty string for a missing key, and these values
                            // are written anyway, so a profile without openid clears both
                            // SdkInfo.openId and the stored openid.
                            userId = shiTuJson.optString("userId");
                            SdkInfo.masterUserId = userId;
                            AdPrefs.getInstance().setMasterWeixinUserid(SdkInfo.getActivity(), userId);

                            openId = shiTuJson.optString("openid");
                            SdkInfo.openId = openId;
                            AdPrefs.getInstance().setWeixinOpenid(SdkInfo.getActivity(), openId);

                            nickName = shiTuJson.optString("nickName");
                            AdPrefs.getInstance().setWeixinNickname(SdkInfo.getActivity(), nickName);

                            avatarUrl = shiTuJson.optString("image");
                            AdPrefs.getInstance().setWeixinHeadurl(SdkInfo.getActivity(), avatarUrl);

                            expEndTime = shiTuJson.optString("expEndTime");
                            createdAt = shiTuJson.optString("createdAt");
                        }

                        // This value is read from biz, not from shiTuInfo, so it is stored even
                        // when the profile object is absent; an empty value leaves the earlier id
                        // unchanged and only logs an error.
                        final String weChatUserId = biz.optString("weChatUserId");
                        if (!TextUtils.isEmpty(weChatUserId)) {
                            AdPrefs.getInstance().setWeixinUserid(SdkInfo.getActivity(), weChatUserId);
                            SdkInfo.weChatUserId = weChatUserId;
                        } else {
                            LogInfo.error("weChat user is null");
                        }
                    }
                }

            } catch (JSONException e) {
            }

        }

    }

    public String getMsg() {
        return this.msg;
    }
}
