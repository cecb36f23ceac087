/*
 * Takes eight player callbacks of the series light view. Each carries the series id, the episode
 * id and an extra map, and onPlayerProgress also adds an int progress.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.listener;

import java.util.Map;

/** Host listener for the player events of the series light view. */
public interface SeriesLightPlayerListenerWrapper {
    /**
     * Names the host-side listener type as a string.
     */
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.series.listener.SeriesLightPlayerListener";

    void onPlayerStart(long seriesId, long episodeId, Map<String, Object> extra);

    void onPlayerStop(long seriesId, long episodeId, Map<String, Object> extra);

    void onPlayerResume(long seriesId, long episodeId, Map<String, Object> extra);

    void onPlayerPause(long seriesId, long episodeId, Map<String, Object> extra);

    void onPlayerComplete(long seriesId, long episodeId, Map<String, Object> extra);

    /**
     * Unlike the series feed listener, this one also reports restarts and failures.
     */
    void onPlayerRestart(long seriesId, long episodeId, Map<String, Object> extra);

    void onPlayerFailed(long seriesId, long episodeId, Map<String, Object> extra);

    /**
     * progress is the only parameter that sits between the ids and the extra map.
     */
    void onPlayerProgress(long seriesId, long episodeId, int progress, Map<String, Object> extra);
}
