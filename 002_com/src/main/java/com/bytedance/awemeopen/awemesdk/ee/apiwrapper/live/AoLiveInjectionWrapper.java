package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.live;

/** Live functions the host injects; kept by the init center for the live service. */
public interface AoLiveInjectionWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.live.AoLiveInjection";
}
