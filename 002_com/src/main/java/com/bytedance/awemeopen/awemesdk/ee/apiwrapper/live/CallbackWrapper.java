package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.live;

/** Generic live callback of the host, bridged by WrapperUtils. */
public interface CallbackWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.live.Callback";
}
