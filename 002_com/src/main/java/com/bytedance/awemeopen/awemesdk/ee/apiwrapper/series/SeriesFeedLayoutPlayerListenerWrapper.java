/*
 * Receives five player events of the embedded series feed. Each names the series and the episode
 * by long id and passes an extra map.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series;

import java.util.Map;

/** Host listener for the player events of the embedded series feed. */
public interface SeriesFeedLayoutPlayerListenerWrapper {
    /**
     * Names the host-side listener type as a string.
     */
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.series.SeriesFeedLayoutPlayerListener";

    /**
     * seriesId and episodeId are primitive longs, so they can never be null.
     */
    void onPlayerStart(long seriesId, long episodeId, Map<String, Object> extra);

    void onPlayerStop(long seriesId, long episodeId, Map<String, Object> extra);

    void onPlayerPause(long seriesId, long episodeId, Map<String, Object> extra);

    void onPlayerResume(long seriesId, long episodeId, Map<String, Object> extra);

    void onPlayerComplete(long seriesId, long episodeId, Map<String, Object> extra);
}
