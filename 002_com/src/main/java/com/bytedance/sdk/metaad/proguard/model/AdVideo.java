package com.bytedance.sdk.metaad.proguard.model;

import com.bytedance.sdk.metaad.utils.Logger;

/** The video of an ad and the report of its playback (start, pause/resume at a position, end, errors). */
public class AdVideo {
    private static final String TAG = "AdVideo";

    private final String videoUrl;
    private boolean started;

    public AdVideo(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void reportPlay() {
        Logger.log(TAG, "play " + videoUrl);
    }

    public void reportPlayStart() {
        started = true;
        Logger.log(TAG, "play start " + videoUrl);
    }

    public void reportPause(long position) {
        Logger.log(TAG, "pause at " + position);
    }

    public void reportResume(long position) {
        Logger.log(TAG, "resume at " + position);
    }

    /** Reported once per start; a second end without a new start is ignored. */
    public void reportPlayEnd() {
        if (started) {
            started = false;
            Logger.log(TAG, "play end " + videoUrl);
        }
    }

    public void reportPlayError(long position, int what, int extra) {
        Logger.log(TAG, "play error " + what + "/" + extra + " at " + position);
    }

    public void reportLoadError(int what, int extra) {
        Logger.log(TAG, "load error " + what + "/" + extra);
    }
}
