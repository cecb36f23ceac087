package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.base;

/** Result callback: onSuccess with the data, onFail with the error. */
public interface VideoCommonCallbackWrapper<T, E> {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.base.VideoCommonCallback";

    void onSuccess(T data);

    void onFail(E error);
}
