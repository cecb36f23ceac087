package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.ad;

/** Host provider of the ads inserted into the list; null when it has none ready. */
public interface IHostC2CardInsertAdProviderWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.c2card.ad.IHostC2CardInsertAdProvider";

    IHostC2CardInsertAdWrapper getHostC2CardAd();
}
