/*
 * Parses the activation reply by reading actionId, code and msg from the JSON text. When code is
 * 200 it takes the biz string and passes it to AdPrefs.setWechatUserid for the activity SdkInfo
 * holds.
 */
package com.obnorex.merge.http.action;

import android.text.TextUtils;

import com.obnorex.merge.util.SdkInfo;
import com.obnorex.merge.cache.AdPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivationResponse extends BaseResponse {

    private String bizValue;

    @Override
    public void parse(final String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject responseObj = new JSONObject(response);
                actionId = responseObj.optInt("actionId");
                code = responseObj.optInt("code");
                msg = responseObj.optString("msg");
                if (code == 200) {
                    bizValue = responseObj.optString("biz");
                    // optString gives an empty string when biz is missing, and that empty value is
                    // still stored.
                    AdPrefs.getInstance().setWechatUserid(SdkInfo.getActivity(), bizValue);
                }
            } catch (JSONException e) {
            }
        }
    }
}
