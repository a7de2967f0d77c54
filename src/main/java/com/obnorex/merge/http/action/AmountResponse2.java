/*
 * Parses a reply that reports an amount. actionId, code and msg are always read, and when code is
 * 200 the amount string in the biz object is parsed into a float.
 */
package com.obnorex.merge.http.action;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AmountResponse2 extends BaseResponse {
    public float amount;

    public final String getMsg() {
        return msg;
    }

    @Override
    public void parse(final String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject responseObj = new JSONObject(response);
                actionId = responseObj.optInt("actionId");
                code = responseObj.optInt("code");
                msg = responseObj.optString("msg");
                if (code == 200) {
                    JSONObject obj = responseObj.optJSONObject("biz");
                    if (null != obj) {
                        String s = obj.optString("amount");
                        // An absent or empty amount leaves the field unchanged, which is 0 on a
                        // fresh instance. For example, biz {"amount":"1.5"} sets amount to 1.5.
                        if (!TextUtils.isEmpty(s)) {
                            amount = Float.parseFloat(s);
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
    }
}
