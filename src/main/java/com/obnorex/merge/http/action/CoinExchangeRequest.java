/*
 * Builds the action 54002 coin exchange request without the base envelope. The WeChat and Alipay
 * user ids stored in AdPrefs and the caller-set coin amount are AES-encrypted with the KeyUtil
 * key. The ciphertext is signed together with a fresh nonce and sent as biz.data beside appid,
 * noncestr and sign.
 */
package com.obnorex.merge.http.action;

import com.obnorex.merge.cache.AdPrefs;
import com.obnorex.merge.util.KeyUtil;
import com.obnorex.merge.util.AesUtil;
import com.obnorex.merge.util.SdkInfo;
import com.obnorex.merge.util.SignUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class CoinExchangeRequest extends BaseRequest {

    private String nonce;
    /**
     * Amount that is sent; the caller sets it before buildRequest.
     */
    public int coin;
    private String sign;

    public CoinExchangeRequest() {
        actionId = 54002;
    }

    @Override
    public final String buildRequest() {
        JSONObject bizJson = new JSONObject();
        try {
            bizJson.put("weChatUserId", AdPrefs.getInstance().getWechatUserid(SdkInfo.getActivity()));
            bizJson.put("reUserId", AdPrefs.getInstance().getAlipayUserid(SdkInfo.getActivity()));
            bizJson.put("coin", coin);

            this.biz = bizJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject rootJson = new JSONObject();
        try {
            nonce = UUID.randomUUID().toString();
            rootJson.put("actionId", actionId);
            if (this.biz != null) {
                String key = KeyUtil.getAesKey();
                String data = AesUtil.encrypt(key, this.biz.toString());
                // The signature covers the ciphertext followed by the nonce, so the data and
                // noncestr fields are both needed to check it.
                sign = SignUtil.sign(data + nonce);

                bizJson = new JSONObject();
                bizJson.put("appid", SdkInfo.appId);
                bizJson.put("data", data);
                bizJson.put("noncestr", nonce);
                bizJson.put("sign", sign);

                rootJson.put("biz", bizJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike BaseRequest, this root carries only actionId and biz.
        return rootJson.toString();
    }
}
