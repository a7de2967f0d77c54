/*
 * Applies the server's ad configuration to the AdEventReporter singleton. When code is 200 and biz
 * is present, it copies the scalar limits and flags, then rebuilds the ad source list from
 * suppliers and the position list from positions; any other code only logs msg. Missing keys fall
 * back to 0, false or the empty string through optInt, optBoolean and optString. An absent field
 * therefore overwrites the current value with that default rather than keeping it.
 */
package com.obnorex.merge.http.action;

import android.text.TextUtils;

import com.obnorex.merge.bean.AdSource;
import com.obnorex.merge.bean.PositionItem;
import com.obnorex.merge.manager.AdEventReporter;
import com.obnorex.merge.util.LogInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigResponse extends BaseResponse {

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
                        AdEventReporter.getInstance().status = bizJson.optInt("status");
                        AdEventReporter.getInstance().videoLimitInterval = bizJson.optInt("videoLimitInterval");
                        AdEventReporter.getInstance().interstitialLimitInterval = bizJson.optInt("interstitialLimitInterval");
                        AdEventReporter.getInstance().splashLimitInterval = bizJson.optInt("splashLimitInterval");
                        AdEventReporter.getInstance().setBannerUpdateInterval(bizJson.optInt("bannerUpdateInterval"));
                        AdEventReporter.getInstance().showHb = bizJson.optBoolean("showHb");
                        AdEventReporter.getInstance().logAble = bizJson.optInt("logAble");

                        // reyunInit is the only scalar setting that is also written to the log
                        // before it is stored.
                        int reyunInit = bizJson.optInt("reyunInit");
                        LogInfo.info("reyun init:" + reyunInit);
                        AdEventReporter.getInstance().reyunInit = reyunInit;

                        AdEventReporter.getInstance().initVideoCount = bizJson.optInt("initVideoCount");
                        AdEventReporter.getInstance().videoCount = bizJson.optInt("videoCount");
                        AdEventReporter.getInstance().videoCount2 = bizJson.optInt("videoCount2");

                        AdEventReporter.getInstance().ecpm1 = bizJson.optInt("ecpm1");
                        AdEventReporter.getInstance().ecpm3 = bizJson.optInt("ecpm3");

                        AdEventReporter.getInstance().arpu = bizJson.optInt("arpu");

                        //广告源
                        JSONArray supplierArray = bizJson.optJSONArray("suppliers");
                        LogInfo.info("set ad soucrce:" + supplierArray);
                        // The source list is cleared and rebuilt only when a suppliers array is
                        // present; without one, the sources from an earlier parse are kept. An
                        // empty array still clears, leaving no sources after the logged warning.
                        if (supplierArray != null) {
                            if (supplierArray.length() == 0) {
                                LogInfo.error("广告源为空，可能还没配置");
                            }

                            //清除缓存
                            AdEventReporter.getInstance().clearAdSources();

                            // Each unit of a supplier becomes its own AdSource that carries the
                            // supplier's type, appid and appKey. For example, two suppliers with
                            // three and two units give five entries, and a supplier with no units
                            // array adds none.
                            for (int i = 0; i < supplierArray.length(); i++) {
                                // A non-object entry makes getJSONObject throw, and the outer
                                // catch then ends the whole parse. The sources added up to that
                                // point stay, the sort is skipped and the positions are left
                                // untouched.
                                JSONObject supplierJson = supplierArray.getJSONObject(i);

                                String supplier = supplierJson.optString("type");
                                String appid = supplierJson.optString("appid");
                                String appKey = supplierJson.optString("appKey");

                                JSONArray unitArray = supplierJson.optJSONArray("units");
                                if (unitArray != null) {
                                    for (int j = 0; j < unitArray.length(); j++) {
                                        AdSource adSource = new AdSource();
                                        adSource.supplier = supplier;
                                        adSource.appId = appid;
                                        adSource.appKey = appKey;

                                        JSONObject unitJson = unitArray.getJSONObject(j);

                                        adSource.unitType = unitJson.optString("unitType");
                                        adSource.unitId = unitJson.optString("unitId");
                                        adSource.adSid = unitJson.optString("adSid");
                                        adSource.priority = unitJson.optInt("priority");

                                        adSource.dayLimit = unitJson.optInt("dayLimit");

                                        LogInfo.info("add source2:" + adSource);

                                        //缓存
                                        adSource.init();
                                        // init runs on every source before it reaches the
                                        // reporter.
                                        AdEventReporter.getInstance().addAdSource(adSource);
                                    }
                                }
                            }

                            //排序
                            AdEventReporter.getInstance().sortAdSources();
                        }

                        JSONArray positionArray = bizJson.optJSONArray("positions");
                        // Positions follow the same rule: the list is cleared and refilled only
                        // when a positions array is present, and otherwise the earlier positions
                        // stay.
                        if (positionArray != null) {
                            if (positionArray.length() == 0) {
                                LogInfo.error("广告位为空，可能还没配置");
                            }

                            AdEventReporter.getInstance().positions.clear();

                            for (int i = 0; i < positionArray.length(); i++) {
                                JSONObject positionItem = positionArray.getJSONObject(i);

                                PositionItem positionItemBean = new PositionItem();

                                positionItemBean.name = positionItem.optString("name");

                                JSONArray unitTypeArray = positionItem.optJSONArray("unitTypes");
                                // Because the null check sits in the loop condition, a missing
                                // unitTypes, suppliers or suppliersPercent array just leaves that
                                // list empty.
                                for (int k = 0; unitTypeArray != null && k < unitTypeArray.length(); k++) {
                                    positionItemBean.unitTypes.add(unitTypeArray.getString(k));
                                }

                                JSONArray positionSupplierArray = positionItem.optJSONArray("suppliers");
                                for (int k = 0; positionSupplierArray != null && k < positionSupplierArray.length(); k++) {
                                    positionItemBean.suppliers.add(positionSupplierArray.getString(k));
                                }

                                JSONArray percentArray = positionItem.optJSONArray("suppliersPercent");
                                for (int k = 0; percentArray != null && k < percentArray.length(); k++) {
                                    // Percentages are kept as the strings given and are not parsed
                                    // into numbers.
                                    positionItemBean.suppliersPercent.add(percentArray.getString(k));
                                }

                                positionItemBean.showModel = positionItem.optInt("showModel");
                                positionItemBean.delayTime = positionItem.optInt("delayTime");
                                positionItemBean.dayLimit = positionItem.optInt("dayLimit");
                                positionItemBean.invlLimit = positionItem.optInt("invlLimit");
                                positionItemBean.rate = positionItem.optInt("rate");

                                positionItemBean.style = positionItem.optInt("style");
                                positionItemBean.params = positionItem.optString("params");

                                // One PositionItem is added per entry, in array order; positions
                                // are not sorted.
                                AdEventReporter.getInstance().addPosition(positionItemBean);
                            }
                        }

                    }
                } else {
                    // On a non-200 code nothing in AdEventReporter changes; only the server
                    // message is logged.
                    LogInfo.error(msg);
                }

            } catch (JSONException e) {
                // JSON errors are printed and swallowed, so the caller sees no exception and may
                // find the configuration only partly applied.
                e.printStackTrace();
            }
        }
    }
}
