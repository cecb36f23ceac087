package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.ad;

/** Host switch of the draw ads in the feed. */
public interface FeedDrawAdConfigWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.feed.ad.FeedDrawAdConfig";

    boolean getEnable();
}
