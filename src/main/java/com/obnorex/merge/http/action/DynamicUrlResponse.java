/*
 * Parses a reply whose biz.data holds encrypted JSON text, decrypts it, and keeps two URLs from
 * it. decrypt splits the string, recovers the AES key from the hex-encoded first part through
 * CryptoKeyUtil, then decrypts the rest. parse reads assUrl and manifestUrl from the decrypted
 * JSON, and getUrl joins whichever of them are present.
 */
package com.obnorex.merge.http.action;

import android.text.TextUtils;

import com.obnorex.merge.util.AesUtil;
import com.obnorex.merge.util.CryptoKeyUtil;
import com.obnorex.merge.util.HexUtil;
import com.obnorex.merge.util.LogInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class DynamicUrlResponse extends BaseResponse {

    private String assetUrl;
    private String manifestUrl;

    /**
     * The first 172 characters carry the encrypted key, the rest the encrypted text.
     */
    private static String decrypt(String text) {
        String result = null;
        if (!TextUtils.isEmpty(text)) {
            // The key part is hex-decoded here, while DeviceInfoRequest Base64-encodes its wrapped
            // key, so the two formats cannot be swapped.
            final String aesKey = text.substring(0, 172);
            final String aesText = text.substring(172);
            try {
                result = AesUtil.decrypt(
                        CryptoKeyUtil.decryptKey(HexUtil.decode(aesKey)),
                        aesText);
            } catch (Exception e) {
                // Any decryption error is printed and result stays null, which parse treats the
                // same as an absent payload.
                e.printStackTrace();
            }
        }
        return result;
    }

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

                        // optString returns an empty string when data is missing, and decrypt then
                        // returns null without trying to decrypt.
                        final String encrypted = biz.optString("data");
                        final String decrypted = decrypt(encrypted);

                        LogInfo.info("dynamic:" + decrypted);

                        if (!TextUtils.isEmpty(decrypted)) {
                            final JSONObject jsonObject = new JSONObject(decrypted);

                            // optString gives an empty string for a missing key, and getUrl treats
                            // that the same as an absent URL.
                            this.assetUrl = jsonObject.optString("assUrl");
                            this.manifestUrl = jsonObject.optString("manifestUrl");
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

    public String getUrl() {
        String result = null;

        if (!TextUtils.isEmpty(this.assetUrl) && !TextUtils.isEmpty(this.manifestUrl)) {
            // When both are present they are joined by '#', so "A" and "M" give "A#M"; when only
            // one is present it is returned alone, and when neither is present the result is null.
            result = this.assetUrl + "#" + this.manifestUrl;
        } else if (!TextUtils.isEmpty(this.assetUrl)) {
            result = this.assetUrl;
        } else if (!TextUtils.isEmpty(this.manifestUrl)) {
            result = this.manifestUrl;
        }

        return result;
    }
}
