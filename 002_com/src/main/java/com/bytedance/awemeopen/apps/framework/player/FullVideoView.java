package com.bytedance.awemeopen.apps.framework.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.awemeopen.apps.framework.player.resize.ScreenGeneralCrop;
import com.bytedance.awemeopen.bizmodels.feed.OcrLocation;
import com.bytedance.awemeopen.infra.base.player.AoVideoView;
import com.bytedance.awemeopen.infra.base.player.resize.ResizeResult;

/**
 * The video area of a feed item: the video view, and above it an image (the cover, or a
 * placeholder) that hides the video until its first frame is rendered. Both are sized together.
 */
public class FullVideoView extends FrameLayout {
    private final AoVideoView videoView;
    private final ImageView foregroundImageView;

    public FullVideoView(Context context) {
        this(context, null);
    }

    public FullVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new AoVideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        foregroundImageView = new ImageView(context);
        addView(foregroundImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public AoVideoView getVideoView() {
        return videoView;
    }

    public ImageView getForegroundImageView() {
        return foregroundImageView;
    }

    /**
     * Sizes the video (and the cover over it) for a video of videoWidth x videoHeight: see
     * ScreenGeneralCrop; a fixed-ratio video is always shown whole.
     */
    public ResizeResult fitSize(int videoWidth, int videoHeight, boolean fullScreen, Context context,
                                OcrLocation ocrLocation, boolean isFixedRatio) {
        videoView.setSizeCalculator(new ScreenGeneralCrop(fullScreen, context, ocrLocation, isFixedRatio));
        ResizeResult result = videoView.fitSize(videoWidth, videoHeight);
        LayoutParams lp = new LayoutParams(result.getSize().getWidth(), result.getSize().getHeight());
        lp.gravity = Gravity.CENTER;
        foregroundImageView.setLayoutParams(lp);
        foregroundImageView.setScaleType(result.getCoverScaleType());
        return result;
    }
}
