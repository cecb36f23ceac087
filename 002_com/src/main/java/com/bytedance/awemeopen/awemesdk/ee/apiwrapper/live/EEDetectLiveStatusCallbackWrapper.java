package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.live;

/** Answer to a live status detection, bridged by WrapperUtils. */
public interface EEDetectLiveStatusCallbackWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.live.EEDetectLiveStatusCallback";
}
