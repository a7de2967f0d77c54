/*
 * Builds the action 93008 request, which carries the app id, channel and the device and user
 * identifiers. The biz JSON is AES-encrypted with a key generated anew on each call. That key is
 * encrypted by CryptoKeyUtil, hex-encoded and placed in front of the ciphertext in one biz.data
 * string. No nonce or signature is added.
 */
package com.obnorex.merge.http.action;

import com.obnorex.merge.util.AesUtil;
import com.obnorex.merge.util.CryptoKeyUtil;
import com.obnorex.merge.util.HexUtil;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 93008
 */
public final class EncryptedDeviceRequest extends BaseRequest {
    public EncryptedDeviceRequest() {
        actionId = 93008;
    }

    @Override
    public final String buildRequest() {
        JSONObject bizJson = new JSONObject();
        try {
            bizJson.put("projectId", SdkInfo.appId);
            bizJson.put("channel", SdkInfo.channel);
            bizJson.put("androidId", SdkInfo.androidId);
            bizJson.put("imei", SdkInfo.imei);
            bizJson.put("oaid", SdkInfo.oaid);
            bizJson.put("userId", SdkInfo.userId);

            this.biz = bizJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("actionId", actionId);
            if (this.biz != null) {
                // The plaintext biz is logged before encryption.
                LogInfo.info("data:" + this.biz.toString());
                String key = CryptoKeyUtil.generateKey();
                String data = AesUtil.encrypt(key, this.biz.toString());

                // 加密后的密钥在前，密文在后
                bizJson = new JSONObject();
                // The decodeData methods of the response classes read this layout back by cutting
                // a fixed-length key prefix, so the key part has to come first.
                bizJson.put("data",
                        HexUtil.encode(CryptoKeyUtil.encryptKey(key)) + data
                );

                rootJson.put("biz", bizJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // A failure in key generation or encryption happens before biz is attached, leaving a
            // root that holds actionId alone.
            e.printStackTrace();
        }

        return rootJson.toString();
    }
}
