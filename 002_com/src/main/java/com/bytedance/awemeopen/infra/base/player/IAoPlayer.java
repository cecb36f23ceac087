/*
 * Contract of a swappable video player driven by AoVideoView, which supplies render surfaces,
 * forwards control calls and the status listener, and reads position and duration. Besides
 * control, it covers preloading a list of requests, rendering ahead onto a given surface, seek-bar
 * thumbnails, play speed and state queries.
 */
package com.bytedance.awemeopen.infra.base.player;

import android.graphics.Bitmap;
import android.view.Surface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * A video player. Java, so that Kotlin callers may read the getters both as getX() and as
 * properties (player.duration, player.currentPosition, player.isPlaying).
 */
public interface IAoPlayer {
    @NonNull
    String getPlayerType();

    /**
     * AoVideoView passes null here when its source's surface goes away.
     */
    void setRenderTarget(@Nullable Surface surface);

    /**
     * AoVideoView.prepare checks this to decide whether to hand its stored surface over again.
     */
    boolean hasRenderTarget();

    void preload(@NonNull List<PlayRequest> preloadList, boolean cancelPreviousPreload, @Nullable String source);

    void prepare(@NonNull PlayRequest request);

    void preRender(@NonNull Surface surface, @NonNull PlayRequest request);

    void setPlayStatusListener(@Nullable PlayStatusListener listener);

    void pause();

    void resume();

    void stop();

    void release();

    void reset(boolean resetRenderTarget);

    /** Resets the player, keeping its render target. */
    default void reset() {
        reset(false);
    }

    void seekTo(long position);

    long getCurrentPosition();

    long getDuration();

    long getWatchDuration();

    void setVolume(float leftVolume, float rightVolume);

    void setIsMute(boolean isMute);

    void startLoadThumbs(@NonNull VideoThumbInfo videoThumbInfo);

    @Nullable
    Bitmap getProgressThumb(long progress);

    @NonNull
    PlayState getPlayState();

    boolean isLoading();

    boolean isPlaying();

    @NonNull
    String playId();

    void setVideoLayout(@Nullable FrameLayout videoLayout);

    void setPlaySpeed(float speed);

    float getPlaySpeed();
}
