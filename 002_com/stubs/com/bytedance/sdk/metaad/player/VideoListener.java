// Stand-in for the ad SDK's player callbacks.
package com.bytedance.sdk.metaad.player;

/**
 * MetaPlayerView keeps the listener it is given but calls none of these methods, so an
 * implementation receives no events.
 */
public interface VideoListener {
    void onError(int what, String msg, Throwable error);

    void onRenderStart();

    void onPrepared();

    void onCompletion();

    void onInfo(int what, int extra);

    void onBufferingUpdate(int what, int progress);

    void onProgress(long playPosition);
}
