package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series;

import android.app.Activity;

/** Host rewarded ad shown to unlock episodes. */
public interface AoSeriesAdShowWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.series.AoSeriesAdShow";

    void showAd(Activity activity, AoSeriesAdListenerWrapper listener);
}
