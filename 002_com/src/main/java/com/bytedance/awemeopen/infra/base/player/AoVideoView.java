/*
 * Hosts video playback. A pluggable surface source adds its rendering view to this FrameLayout and
 * reports each new surface, or null, through a callback; the view stores it and hands it to the
 * current player. The player may be set before or after the surface exists, because
 * setCustomPlayer and prepare both pass on a stored surface. Control calls are forwarded to the
 * player and do nothing, or return 0, while no player is set. fitSize asks the size calculator for
 * a size within the scale container or parent and applies it as centred layout params.
 */
package com.bytedance.awemeopen.infra.base.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.awemeopen.infra.base.player.resize.ISizeCalculator;
import com.bytedance.awemeopen.infra.base.player.resize.ResizeResult;
import com.bytedance.awemeopen.infra.base.player.surface.ISurfaceSource;

import kotlin.Unit;

/**
 * View that plays videos with an IAoPlayer on the surface of its ISurfaceSource, and sizes itself
 * inside its scale container with an ISizeCalculator (fit-center unless one is set).
 */
public class AoVideoView extends FrameLayout {
    /**
     * Null until setCustomPlayer is called; every forwarding method checks it, so the view can
     * exist without a player.
     */
    private IAoPlayer customPlayer;
    /**
     * Replacing the source detaches the old one first.
     */
    private ISurfaceSource surfaceSource;
    /**
     * When null, fitSize measures against the parent instead.
     */
    private ViewGroup scaleContainer;
    /**
     * Never null, because setSizeCalculator falls back to a new FitCenter.
     */
    private ISizeCalculator sizeCalculator = new FitCenter();
    /**
     * Latest surface reported by the source. It is null before the first report and after the
     * source reports null, and is kept so a player set later still receives it.
     */
    private Surface surface;

    public AoVideoView(Context context) {
        this(context, null);
    }

    public AoVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IAoPlayer getCustomPlayer() {
        return customPlayer;
    }

    public void setCustomPlayer(IAoPlayer player) {
        customPlayer = player;
        // A surface already reported is handed over at once; without one, the player gets it later
        // from the source callback.
        if (player != null && surface != null) {
            player.setRenderTarget(surface);
        }
    }

    public ISurfaceSource getSurfaceSource() {
        return surfaceSource;
    }

    public void setSurfaceSource(ISurfaceSource source) {
        // Detaching first lets the old source remove its view and report null before the new one
        // attaches; passing the same source again detaches and re-attaches it.
        if (surfaceSource != null) {
            surfaceSource.detach();
        }
        surfaceSource = source;
        if (source != null) {
            // Runs for each new surface and with null when the surface goes away, so the player's
            // render target follows the source; the Kotlin function type requires Unit.INSTANCE as
            // its return.
            source.attach(this, newSurface -> {
                surface = newSurface;
                if (customPlayer != null) {
                    customPlayer.setRenderTarget(newSurface);
                }
                return Unit.INSTANCE;
            });
        }
    }

    public ViewGroup getScaleContainer() {
        return scaleContainer;
    }

    public void setScaleContainer(ViewGroup container) {
        scaleContainer = container;
    }

    public ISizeCalculator getSizeCalculator() {
        return sizeCalculator;
    }

    public void setSizeCalculator(ISizeCalculator calculator) {
        sizeCalculator = calculator != null ? calculator : new FitCenter();
    }

    /**
     * Sizes this view for a video of the given size inside the scale container (or the parent),
     * centred, and returns the calculated result.
     */
    public ResizeResult fitSize(int videoWidth, int videoHeight) {
        // Falls back to the parent, and if the parent is not a ViewGroup, to this view's own size.
        ViewGroup container = scaleContainer != null ? scaleContainer
                : (getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null);
        // Widths are read as laid out. Before layout they are 0, and FitCenter then scales to 0,
        // returning 0 x 0.
        int containerWidth = container != null ? container.getWidth() : getWidth();
        int containerHeight = container != null ? container.getHeight() : getHeight();
        ResizeResult result = sizeCalculator.resize(videoWidth, videoHeight, containerWidth, containerHeight);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // A view without a parent has no params, so FrameLayout ones are created to carry the
        // size.
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(result.getSize().getWidth(), result.getSize().getHeight());
        }
        lp.width = result.getSize().getWidth();
        lp.height = result.getSize().getHeight();
        // Centring works only with FrameLayout params; any other params are applied without a
        // gravity.
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        }
        setLayoutParams(lp);
        return result;
    }

    public void setPlayStatusListener(PlayStatusListener listener) {
        if (customPlayer != null) {
            customPlayer.setPlayStatusListener(listener);
        }
    }

    public void prepare(PlayRequest request) {
        if (customPlayer == null) {
            return;
        }
        // The stored surface is passed again only when the player reports no render target.
        if (surface != null && !customPlayer.hasRenderTarget()) {
            customPlayer.setRenderTarget(surface);
        }
        customPlayer.prepare(request);
    }

    public void pause() {
        if (customPlayer != null) customPlayer.pause();
    }

    public void resume() {
        if (customPlayer != null) customPlayer.resume();
    }

    public void stop() {
        if (customPlayer != null) customPlayer.stop();
    }

    public void release() {
        if (customPlayer != null) customPlayer.release();
    }

    public void seekTo(long position) {
        if (customPlayer != null) customPlayer.seekTo(position);
    }

    public void setIsMute(boolean isMute) {
        if (customPlayer != null) customPlayer.setIsMute(isMute);
    }

    public void setVolume(float left, float right) {
        if (customPlayer != null) customPlayer.setVolume(left, right);
    }

    public long getDuration() {
        return customPlayer != null ? customPlayer.getDuration() : 0L;
    }

    public long getCurrentPosition() {
        return customPlayer != null ? customPlayer.getCurrentPosition() : 0L;
    }

    /** Scales the video to fit entirely inside the container. */
    private static class FitCenter implements ISizeCalculator {
        @Override
        public ResizeResult resize(int videoWidth, int videoHeight, int containerWidth, int containerHeight) {
            if (videoWidth <= 0 || videoHeight <= 0) {
                return new ResizeResult(new Size(containerWidth, containerHeight), ImageView.ScaleType.FIT_CENTER);
            }
            // Uses the smaller axis ratio so the whole video fits. A 1920 x 1080 video in a 1080 x
            // 1920 container gives min(0.5625, 1.7778) = 0.5625, so the size is 1080 x 608 (607.5
            // rounded).
            float scale = Math.min((float) containerWidth / videoWidth, (float) containerHeight / videoHeight);
            return new ResizeResult(new Size(Math.round(videoWidth * scale), Math.round(videoHeight * scale)),
                    ImageView.ScaleType.FIT_CENTER);
        }
    }
}
