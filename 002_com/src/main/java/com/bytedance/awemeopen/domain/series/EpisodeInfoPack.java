package com.bytedance.awemeopen.domain.series;

import com.google.gson.annotations.SerializedName;

/**
 * One episode of a series page: its info and the video model to play it. Written in Java so
 * callers may use both getEpisodeInfo() and the property form.
 */
public class EpisodeInfoPack {
    @SerializedName("episode_info")
    private EpisodeInfo episodeInfo;

    @SerializedName("video_info")
    private VideoInfo videoInfo;

    /** Set on the pack the page should start playing by itself. */
    private transient boolean autoplay;

    public EpisodeInfo getEpisodeInfo() {
        return episodeInfo;
    }

    public void setEpisodeInfo(EpisodeInfo episodeInfo) {
        this.episodeInfo = episodeInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public boolean getAutoplay() {
        return autoplay;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }
}
