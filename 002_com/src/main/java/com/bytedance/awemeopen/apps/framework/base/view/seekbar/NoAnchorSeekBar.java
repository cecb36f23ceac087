package com.bytedance.awemeopen.apps.framework.base.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar without a resting thumb (the "anchor"); its position is set as a percentage. Its
 * listener also learns, when tracking stops, whether the user moved it.
 */
public class NoAnchorSeekBar extends SeekBar {
    /** Steps of the bar: 0.01 %. */
    public static final int MAX = 10000;

    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar, boolean fromUser);
    }

    private OnSeekBarChangeListener onSeekBarChangeListener;
    private boolean movedByUser;

    public NoAnchorSeekBar(Context context) {
        this(context, null);
    }

    public NoAnchorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(MAX);
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                movedByUser |= fromUser;
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                movedByUser = false;
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onStopTrackingTouch(seekBar, movedByUser);
                }
            }
        });
    }

    public OnSeekBarChangeListener getOnSeekBarChangeListener() {
        return onSeekBarChangeListener;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        onSeekBarChangeListener = listener;
    }

    /** Moves the bar to percent (0..100) of the video. */
    public void setProgress(float percent) {
        setProgress(Math.round(Math.max(0f, Math.min(100f, percent)) * MAX / 100f));
    }

    /** The position as a percentage (0..100) of the video. */
    public Float getPlayerProgress() {
        return getProgress() * 100f / MAX;
    }
}
