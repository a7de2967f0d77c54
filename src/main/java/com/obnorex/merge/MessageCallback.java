/*
 * Events of one feed ad sent to the game: show, click and close. There is no failure event.
 */
package com.obnorex.merge;

/**
 * 信息流广告回调，由游戏传入
 */
public interface MessageCallback {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();
}
