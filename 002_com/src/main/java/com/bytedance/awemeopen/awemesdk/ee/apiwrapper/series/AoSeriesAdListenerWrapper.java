package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series;

/** Result of a host rewarded ad. */
public interface AoSeriesAdListenerWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.series.AoSeriesAdListener";

    void onAdShow();

    void onAdClose();

    void onRewardVerify(boolean rewardVerify);
}
