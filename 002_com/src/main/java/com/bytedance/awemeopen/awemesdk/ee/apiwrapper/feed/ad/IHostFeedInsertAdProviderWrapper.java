package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.ad;

/** Host provider of the ads inserted into the list; null when it has none ready. */
public interface IHostFeedInsertAdProviderWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.feed.ad.IHostFeedInsertAdProvider";

    IHostFeedInsertAdWrapper getHostFeedDrawAd();
}
