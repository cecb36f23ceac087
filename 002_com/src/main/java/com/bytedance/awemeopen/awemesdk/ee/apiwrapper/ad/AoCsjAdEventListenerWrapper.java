package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.ad;

import java.util.Map;

/** Host listener for the raw ad events of the feed. */
public interface AoCsjAdEventListenerWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.ad.AoCsjAdEventListener";

    void onAdEvent(String event, Map<String, Object> params);
}
