/*
 * Shows the seek bar in two looks by scaling the view vertically: full height with an opaque
 * thumb, or half height with the thumb hidden. doAction maps each SeekBarState action to one look.
 * DRAG and RELEASE animate to thick and TIMEOUT animates to thin. Every other action snaps to thin
 * at once.
 */
package com.bytedance.awemeopen.apps.framework.base.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video seek bar: thin while the video plays, thick with its thumb while the user drags and
 * for a while after (see SeekBarState.Action).
 */
public class CustomizedUISeekBar extends NoAnchorSeekBar {
    private static final float THIN_SCALE = 0.5f;
    private static final long ANIM_MS = 150L;

    public CustomizedUISeekBar(Context context) {
        this(context, null);
    }

    public CustomizedUISeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts thin, without animation, before any action arrives.
        applyThin(false);
    }

    public void doAction(SeekBarState.Action action) {
        switch (action) {
            case DRAG:
            case RELEASE:
                animate().cancel();
                animate().scaleY(1f).setDuration(ANIM_MS).start();
                if (getThumb() != null) {
                    getThumb().setAlpha(255);
                }
                break;
            case TIMEOUT:
                applyThin(true);
                break;
            case VIDEO_CHANGE:
            case FREEZE:
            default:
                applyThin(false);
                break;
        }
    }

    /**
     * Cancelling first stops a running thicken animation from overriding the thin scale.
     */
    private void applyThin(boolean animated) {
        animate().cancel();
        if (animated) {
            animate().scaleY(THIN_SCALE).setDuration(ANIM_MS).start();
        } else {
            setScaleY(THIN_SCALE);
        }
        if (getThumb() != null) {
            getThumb().setAlpha(0);
        }
    }
}
