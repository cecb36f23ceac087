package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed;

import java.util.Map;

/** Host listener for the player events of the embedded feed, by video id. */
public interface FeedLayoutPlayerListenerWrapper {
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.feed.FeedLayoutPlayerListener";

    void onPlayerStart(String videoId, Map<String, Object> extra);

    void onPlayerStop(String videoId, Map<String, Object> extra);

    void onPlayerPause(String videoId, Map<String, Object> extra);

    void onPlayerResume(String videoId, Map<String, Object> extra);

    void onPlayerComplete(String videoId, Map<String, Object> extra);
}
