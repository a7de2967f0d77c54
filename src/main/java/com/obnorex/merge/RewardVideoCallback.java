/*
 * Callback the game supplies for a rewarded video; onReward carries the placement position, the
 * reward name and the amount.
 */
package com.obnorex.merge;

/**
 * 激励视频回调，由游戏传入
 */
public interface RewardVideoCallback {
    void onAdShow();

    void onAdClick();

    void onVideoComplete();

    void onReward(String position, String rewardName, int rewardAmount);

    void onAdClose();

    void onFail(String code);
}
