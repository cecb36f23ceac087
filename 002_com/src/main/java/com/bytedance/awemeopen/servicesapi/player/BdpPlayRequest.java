/*
 * Gathers what a player needs to prepare one video: the gears to pick from, the start position,
 * the speed, mute and loop flags, and free-form extras. Every field is set through a setter after
 * construction, with no checks. All fields keep Java defaults except playbackSpeed, which starts
 * at normal speed.
 */
package com.bytedance.awemeopen.servicesapi.player;

import java.util.List;
import java.util.Map;

/**
 * What to play and how. Times are in ms, urlExpireTime in seconds since the epoch.
 */
public class BdpPlayRequest {
    private String playId;
    private boolean useSuperResolution;
    /**
     * Defaults to 0, the very start of the video.
     */
    private long startPlayPosition;
    private long videoDuration;
    private boolean audio;
    private String videoThumbs;
    private long urlExpireTime;
    private int audioSystemStream;
    /**
     * The gears of the video. As with urlList in BdpPlayItem, the list is kept as given, not
     * copied.
     */
    private List<BdpPlayItem> playItems;
    private String volumeLoudMeta;
    private String videoModelJson;
    /**
     * Starts at 1.0, so a request that never sets it plays at normal speed; 2.0 would play twice
     * as fast.
     */
    private float playbackSpeed = 1.0f;
    private boolean mute;
    private boolean loop;
    private boolean resetRenderTarget;
    /**
     * Free-form options by name. This stays null unless set, so readers must handle a missing map.
     */
    private Map<String, Object> extraParams;

    public String getPlayId() { return playId; }

    public void setPlayId(String playId) { this.playId = playId; }

    /**
     * The getter is named with get rather than is, unlike isAudio, so Kotlin sees it as a property
     * called useSuperResolution.
     */
    public boolean getUseSuperResolution() { return useSuperResolution; }

    public void setUseSuperResolution(boolean useSuperResolution) { this.useSuperResolution = useSuperResolution; }

    public long getStartPlayPosition() { return startPlayPosition; }

    public void setStartPlayPosition(long startPlayPosition) { this.startPlayPosition = startPlayPosition; }

    public long getVideoDuration() { return videoDuration; }

    public void setVideoDuration(long videoDuration) { this.videoDuration = videoDuration; }

    public boolean isAudio() { return audio; }

    public void setAudio(boolean audio) { this.audio = audio; }

    /** Seek bar preview frames of the video, as JSON. */
    public String getVideoThumbs() { return videoThumbs; }

    public void setVideoThumbs(String videoThumbs) { this.videoThumbs = videoThumbs; }

    public long getUrlExpireTime() { return urlExpireTime; }

    public void setUrlExpireTime(long urlExpireTime) { this.urlExpireTime = urlExpireTime; }

    public int getAudioSystemStream() { return audioSystemStream; }

    public void setAudioSystemStream(int audioSystemStream) { this.audioSystemStream = audioSystemStream; }

    public List<BdpPlayItem> getPlayItems() { return playItems; }

    public void setPlayItems(List<BdpPlayItem> playItems) { this.playItems = playItems; }

    public String getVolumeLoudMeta() { return volumeLoudMeta; }

    public void setVolumeLoudMeta(String volumeLoudMeta) { this.volumeLoudMeta = volumeLoudMeta; }

    public String getVideoModelJson() { return videoModelJson; }

    public void setVideoModelJson(String videoModelJson) { this.videoModelJson = videoModelJson; }

    public float getPlaybackSpeed() { return playbackSpeed; }

    public void setPlaybackSpeed(float playbackSpeed) { this.playbackSpeed = playbackSpeed; }

    public boolean isMute() { return mute; }

    public void setMute(boolean mute) { this.mute = mute; }

    public boolean isLoop() { return loop; }

    public void setLoop(boolean loop) { this.loop = loop; }

    /**
     * Also a get-prefixed boolean getter, so Kotlin reads it as the property resetRenderTarget.
     */
    public boolean getResetRenderTarget() { return resetRenderTarget; }

    public void setResetRenderTarget(boolean resetRenderTarget) { this.resetRenderTarget = resetRenderTarget; }

    public Map<String, Object> getExtraParams() { return extraParams; }

    public void setExtraParams(Map<String, Object> extraParams) { this.extraParams = extraParams; }
}
