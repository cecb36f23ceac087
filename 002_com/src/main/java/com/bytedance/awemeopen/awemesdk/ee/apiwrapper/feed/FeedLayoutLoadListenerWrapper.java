package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed;

/** Host listener for the first load of an embedded layout. */
public interface FeedLayoutLoadListenerWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.feed.FeedLayoutLoadListener";

    void onLoadSuccess();

    void onLoadError(int code, String msg);
}
