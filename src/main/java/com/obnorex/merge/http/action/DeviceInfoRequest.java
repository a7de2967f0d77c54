/*
 * Builds the request body for actionId 91000. It gathers device and app identifiers from SdkInfo
 * into a biz object, encrypts that object with a freshly generated AES key, encrypts the key
 * itself, and sends both as one string under biz.data. The body is an outer JSON object that holds
 * actionId and that biz wrapper.
 */
package com.obnorex.merge.http.action;

import com.obnorex.merge.util.AesUtil;
import com.obnorex.merge.util.Base64Util;
import com.obnorex.merge.util.CryptoKeyUtil;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoRequest extends BaseRequest {
    public int clientType;

    private String requestId;

    /**
     * 91000 is one of the ids that BaseResponse.parseResponse routes to DeviceInfoResponse.
     */
    public DeviceInfoRequest() {
        this.actionId = 91000;
    }

    @Override
    public final String buildBody() {

        //初始化 biz 业务参数
        this.biz = new JSONObject();
        // If one put fails, the keys added before it remain and are still encrypted below.
        try {
            this.biz.put("appid", SdkInfo.appId);
            this.biz.put("channel", SdkInfo.channel);
            this.biz.put("imei", SdkInfo.imei);
            this.biz.put("imsi", SdkInfo.imsi);
            this.biz.put("androidId", SdkInfo.androidId);
            this.biz.put("pkg", SdkInfo.packageName);
            this.biz.put("version", SdkInfo.versionName);
            this.biz.put("openId", SdkInfo.openId);
            this.biz.put("userid", SdkInfo.weChatUserId);
            this.biz.put("ct", this.clientType);
            this.biz.put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 添加参数
        JSONObject jsonObject = new JSONObject();
        try {
            this.requestId = UUID.randomUUID().toString();
            jsonObject.put("actionId", this.actionId);
            if (this.biz != null) {
                LogInfo.info("data:" + this.biz.toString());
                // A new key is generated on each call; it reaches the receiver only inside result,
                // where it is wrapped by encryptKey and Base64 encoded.
                final String aesKey = CryptoKeyUtil.generateKey();
                final String aesData = AesUtil.encrypt(aesKey, this.biz.toString());

                JSONObject bizParams = new JSONObject();

                // encrypted key followed by the encrypted payload
                final String result = Base64Util.encode(CryptoKeyUtil.encryptKey(aesKey)) + aesData;

                bizParams.put("data", result);

                jsonObject.put("biz", bizParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any failure while encrypting is printed, and the body is returned with actionId but
            // without biz.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
