package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ad;

/** Host switch and intervals (in episodes) of the draw ads in series. */
public interface SeriesDrawAdConfigWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.series.ad.SeriesDrawAdConfig";

    boolean getEnable();

    int getFreeSeriesInterval();

    int getAdEncourageSeriesInterval();

    int getChargeSeriesInterval();
}
