// Stand-in for the ad SDK's video player view: plays nothing, never prepared.
package com.bytedance.sdk.metaad.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Nothing calls this listener, so a caller cannot learn of errors, preparation or completion
 * through it.
 */
public class MetaPlayerView extends FrameLayout {
    private VideoListener listener;

    public MetaPlayerView(Context context) {
        super(context);
    }

    public MetaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Kept, never called: nothing plays. */
    public void setVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    /**
     * Neither the url nor the key is stored, so a later start has no source to play.
     */
    public void setDataSource(String url, String key) {
    }

    public void setLooping(boolean looping) {
    }

    /**
     * Always false, like isPlaying: no call sequence here sets any state, so a caller that waits
     * for preparation before starting waits forever.
     */
    public boolean isPrepared() {
        return false;
    }

    public boolean isPlaying() {
        return false;
    }

    /**
     * start through release have empty bodies and can be called in any order, or more than once,
     * without error.
     */
    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void reset() {
    }

    public void clear() {
    }

    public void release() {
    }
}
