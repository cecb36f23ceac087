package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.listener;

/** Host listener told when an episode of the light view is locked. */
public interface SeriesLightStatusListenerWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.series.listener.SeriesLightStatusListener";

    void onEpisodeLocked(long seriesId, long episodeId);
}
