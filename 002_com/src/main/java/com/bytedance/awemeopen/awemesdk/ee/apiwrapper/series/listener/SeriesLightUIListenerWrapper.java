package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.listener;

/** Host listener told when the light view shows or hides its loading and pause UI. */
public interface SeriesLightUIListenerWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.series.listener.SeriesLightUIListener";

    void onLoadingShow();

    void onLoadingDismiss();

    void onPauseShow();

    void onPauseDismiss();
}
