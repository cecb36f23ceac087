/*
 * Callbacks through which a player reports, per video id, preparation, first frame, buffering,
 * buffered percentage, completion, failure, and play, pause and stop. AoVideoView forwards a
 * listener only to a player it already holds, so the listener must be set after setCustomPlayer.
 */
package com.bytedance.awemeopen.infra.base.player;

/**
 * Player callbacks; every method has an empty default so listeners override only what they need.
 */
public interface PlayStatusListener {
    default void onPlayPrepare(String vid) {
    }

    default void onRenderFirstFrame(String vid, String status) {
    }

    default void onBuffering(String vid, boolean isBuffering, int bufferState, int underBufferState) {
    }

    default void onDecoderBuffering(String vid, boolean isBuffering) {
    }

    default void onBufferedPercent(String vid, long bufferLen, int currentBuffer) {
    }

    default void onPlayCompleted(String vid, PlayerStatusInfo playerStatusInfo) {
    }

    default void onPlayFailed(String vid, int errorCode, String errorMsg) {
    }

    default void onPlaying(String vid) {
    }

    default void onPaused(String vid) {
    }

    default void onStopped(String vid) {
    }
}
