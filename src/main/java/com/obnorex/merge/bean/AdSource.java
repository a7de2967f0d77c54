/*
 * One ad unit of one supplier as configured, plus the adapter created for it.
 */
package com.obnorex.merge.bean;

import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;

/**
 * 广告源：广告商的一个广告单元
 */
public class AdSource {
    public String supplier;
    public String appId;
    public String appKey;
    public String unitType;
    public String unitId;
    public String adSid;
    /**
     * After sortAdSources, lower values come first.
     */
    public int priority;
    public int dayLimit;
    public CacheAdUtil adapter;

    /**
     * 创建并初始化广告商的适配器
     */
    public void init() {
        // adapter stays null for an unknown supplier, and AgentBridge then ignores this source.
        adapter = AgentBridge.initAdapter(this);
    }
}
