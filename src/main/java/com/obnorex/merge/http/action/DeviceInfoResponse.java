/*
 * Parses a reply whose biz object holds an integer ret, after reading actionId, code and msg from
 * the top level.
 */
package com.obnorex.merge.http.action;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoResponse extends BaseResponse {
    public int ret;

    @Override
    public void parse(final String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject responseObj = new JSONObject(response);
                actionId = responseObj.optInt("actionId");
                code = responseObj.optInt("code");
                msg = responseObj.optString("msg");
                // ret is read only when code is 200 and biz is an object. optInt gives 0 when ret
                // is missing or not numeric.
                if (code == 200) {
                    JSONObject obj = responseObj.optJSONObject("biz");
                    if (null != obj) {
                        ret = obj.optInt("ret");
                    }
                }
            } catch (JSONException e) {
            }
        }
    }
}
