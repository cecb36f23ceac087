package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ad;

/** Host provider of the ads inserted into the list; null when it has none ready. */
public interface IHostSeriesInsertAdProviderWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.series.ad.IHostSeriesInsertAdProvider";

    IHostSeriesInsertAdWrapper getHostSeriesDrawAd();
}
