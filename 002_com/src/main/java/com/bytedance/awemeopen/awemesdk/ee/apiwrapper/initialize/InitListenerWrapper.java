package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.initialize;

/** Host listener for the end of the SDK init (launch config ready or failed). */
public interface InitListenerWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.initialize.InitListener";

    void onInitSuccess();

    void onInitFailed(int errorCode, String errorMsg);
}
