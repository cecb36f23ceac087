package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series;

/** Result of a host rewarded ad. */
public interface AoSeriesAdListenerWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.series.AoSeriesAdListener";

    void onAdShow();

    void onAdClose();

    /** The ad's reward: whether it was earned and its amount (an amount of 0 or less unlocks nothing). */
    void onRewardVerify(boolean rewardVerify, int rewardAmount);
}
