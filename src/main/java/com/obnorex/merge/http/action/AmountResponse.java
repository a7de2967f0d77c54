/*
 * Parses a reply into its status fields plus a numeric amount, which is read only when the code is
 * 200 and biz is a JSON object.
 */
package com.obnorex.merge.http.action;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AmountResponse extends BaseResponse {
    public float amount;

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
                        // The amount arrives as text, and optString returns an empty string when
                        // it is absent, so amount stays 0 unless a value such as "12.5" is
                        // present, which becomes 12.5f.
                        final String amount = biz.optString("amount");
                        if (!TextUtils.isEmpty(amount)) {
                            this.amount = Float.parseFloat(amount);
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
