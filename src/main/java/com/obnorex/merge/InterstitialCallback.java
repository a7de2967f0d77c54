/*
 * Events of one interstitial ad sent to the game: show, click, close and failure.
 */
package com.obnorex.merge;

/**
 * 插屏广告回调，由游戏传入
 */
public interface InterstitialCallback {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onFail(String code);
}
