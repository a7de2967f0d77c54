/*
 * Parses the status fields and, on code 200, keeps biz as JSON text when it is an object.
 */
package com.obnorex.merge.http.response;

import android.text.TextUtils;

import com.obnorex.merge.http.action.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class BizJsonResponse extends BaseResponse {
    public String biz;

    @Override
    public void parse(String data) {

        if (!TextUtils.isEmpty(data)) {

            try {
                JSONObject dataTemp = new JSONObject(data);

                this.actionId = dataTemp.optInt("actionId");
                this.code = dataTemp.optInt("code");
                this.msg = dataTemp.optString("msg");

                // The null check is needed because optJSONObject returns null for a missing key or
                // a value that is not an object, and toString on null would throw; in those cases
                // biz stays null.
                if (this.code == 200 && dataTemp.optJSONObject("biz") != null) {
                    this.biz = dataTemp.optJSONObject("biz").toString();
                }

            } catch (JSONException e) {
            }

        }

    }

    public String getMsg() {
        return this.msg;
    }

}
