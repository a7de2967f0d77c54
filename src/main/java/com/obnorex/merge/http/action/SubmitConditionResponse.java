/*
 * Parses the reply to a condition submission. After the common fields, a code of 200 with a biz
 * object has its data string decrypted and logged; nothing else is kept.
 */
package com.obnorex.merge.http.action;

import android.text.TextUtils;

import com.obnorex.merge.util.AesUtil;
import com.obnorex.merge.util.CryptoKeyUtil;
import com.obnorex.merge.util.HexUtil;
import com.obnorex.merge.util.LogInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubmitConditionResponse extends BaseResponse {

    /**
     * 解密
     */
    private static String decodeData(String data) {
        if (!TextUtils.isEmpty(data)) {
            // The data string starts with 172 characters of hex-encoded encrypted key, and the
            // ciphertext follows. The key is recovered through HexUtil and CryptoKeyUtil and used
            // for the AES decryption.
            String encryptKey = data.substring(0, 172);
            data = data.substring(172);
            try {
                return AesUtil.decrypt(CryptoKeyUtil.decryptKey(HexUtil.decode(encryptKey)), data);
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions from decoding or decryption become null.
                return null;
            }
        }

        // A missing data key gives the empty string from optString, which lands here as null.
        return null;
    }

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
                        String data = decodeData(bizJson.optString("data"));
                        LogInfo.info("submit condition:" + data);
                    }
                }

            } catch (JSONException e) {
            }
        }
    }
}
