/*
 * Frame layout that, while running, pulses a translucent color over its children. It does this by
 * drawing them into an offscreen bitmap and tinting only the pixels they covered.
 * startShimmerAnimation builds a repeating ARGB ValueAnimator whose updates store the color in
 * currentColor and invalidate. dispatchDraw then goes through dispatchDrawShimmer: it draws the
 * children into maskBitmap, paints currentColor over them with SRC_IN, and copies the bitmap onto
 * the real canvas. If the view has no width yet, the start is deferred to the next pre-draw.
 * resetShimmering ends the animator and drops the paint, canvas and bitmap, and it runs on stop,
 * on detach and on any duration or direction change while running.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.skeleton;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.byted.saas.video.R;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class AlphaShimmerLayout extends FrameLayout {
    private static final int DEFAULT_ANIMATION_DURATION = 1500;
    /**
     * Canvas bound to maskBitmap. It is cleared together with the bitmap, so a new bitmap always
     * gets a new canvas.
     */
    private Canvas canvasForShimmerMask;
    /**
     * Tint written by the animator's update listener and read by drawShimmer. It starts at the
     * value the forward animation starts from.
     */
    private int currentColor;
    private Paint gradientTexturePaint;
    private boolean isAnimationReversed;
    private boolean isAnimationStarted;
    /**
     * Per-frame alias of maskBitmap, set to null again after each draw.
     */
    private Bitmap localMaskBitmap;
    private boolean autoStart;
    private int shimmerAnimationDuration;
    private ValueAnimator maskAnimator;
    private Bitmap maskBitmap;
    /**
     * Pending one-shot listener that retries the start once the view has a width.
     */
    private ViewTreeObserver.OnPreDrawListener startAnimationPreDrawListener;

    public AlphaShimmerLayout(Context context) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.saas.video"), null);
    }

    public AlphaShimmerLayout(Context context, AttributeSet attrs) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.saas.video"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.saas.video"), 0);
    }

    public AlphaShimmerLayout(Context context, AttributeSet attrs, int defStyle) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.saas.video"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.saas.video"), defStyle);
        this.currentColor = 134217727;
        setWillNotDraw(false);
        // Reads the duration (default 1500 ms), the auto-start flag and the reverse flag. The
        // finally block recycles the array even if a read throws.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes((AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.saas.video"), R.styleable.ShimmerLayout, 0, 0);
        try {
            this.shimmerAnimationDuration = typedArray.getInteger(ZeusTransformUtils.mapRes(R.styleable.ShimmerLayout_shimmer_animation_duration, "styleable", "ShimmerLayout_shimmer_animation_duration"), DEFAULT_ANIMATION_DURATION);
            this.autoStart = typedArray.getBoolean(ZeusTransformUtils.mapRes(R.styleable.ShimmerLayout_shimmer_auto_start, "styleable", "ShimmerLayout_shimmer_auto_start"), false);
            this.isAnimationReversed = typedArray.getBoolean(ZeusTransformUtils.mapRes(R.styleable.ShimmerLayout_shimmer_reverse_animation, "styleable", "ShimmerLayout_shimmer_reverse_animation"), false);
        } finally {
            typedArray.recycle();
        }
        // Visibility 0 is View.VISIBLE.
        if (this.autoStart && getVisibility() == 0) {
            startShimmerAnimation();
        }
    }

    /**
     * Frees the animator and bitmap when the view leaves the window. Nothing in this class
     * restarts the shimmer on reattach; that needs a start call, or a visibility change with
     * autoStart set.
     */
    public void onDetachedFromWindow() {
        resetShimmering();
        super.onDetachedFromWindow();
    }

    public void dispatchDraw(Canvas canvas) {
        // Falls back to plain drawing when not animating or before the view has a size, because
        // the mask bitmap needs positive dimensions.
        if (!this.isAnimationStarted || getWidth() <= 0 || getHeight() <= 0) {
            super.dispatchDraw(canvas);
        } else {
            dispatchDrawShimmer(canvas);
        }
    }

    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Becoming visible restarts the shimmer only when autoStart is set. Any other visibility
        // stops it and frees its resources.
        if (visibility == 0) {
            if (this.autoStart) {
                startShimmerAnimation();
            }
        } else {
            stopShimmerAnimation();
        }
    }

    public void startShimmerAnimation() {
        // Calling while already running does nothing. A width of 0 means no layout yet, so the
        // start is retried from a pre-draw listener that replaces any earlier pending one.
        if (!this.isAnimationStarted) {
            if (getWidth() == 0) {
                if (this.startAnimationPreDrawListener != null) {
                    getViewTreeObserver().removeOnPreDrawListener(this.startAnimationPreDrawListener);
                }
                this.startAnimationPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        // The listener removes itself before retrying. If the width is still 0,
                        // the retry registers a fresh listener.
                        AlphaShimmerLayout.this.getViewTreeObserver().removeOnPreDrawListener(this);
                        AlphaShimmerLayout.this.startShimmerAnimation();
                        return true;
                    }
                };
                getViewTreeObserver().addOnPreDrawListener(this.startAnimationPreDrawListener);
                return;
            }
            getShimmerAnimation().start();
            this.isAnimationStarted = true;
        }
    }

    public void stopShimmerAnimation() {
        if (this.startAnimationPreDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(this.startAnimationPreDrawListener);
        }
        resetShimmering();
    }

    public boolean isAnimationStarted() {
        return this.isAnimationStarted;
    }

    public void setShimmerAnimationDuration(int animationDuration) {
        // Duration and direction are read only when the animator is built, so a running shimmer is
        // torn down and rebuilt through resetIfStarted.
        this.shimmerAnimationDuration = animationDuration;
        resetIfStarted();
    }

    public void setAnimationReversed(boolean animationReversed) {
        this.isAnimationReversed = animationReversed;
        resetIfStarted();
    }

    private void resetIfStarted() {
        if (this.isAnimationStarted) {
            resetShimmering();
            startShimmerAnimation();
        }
    }

    private void dispatchDrawShimmer(Canvas canvas) {
        // Children are drawn once on the real canvas and again into the bitmap. If the bitmap
        // cannot be allocated, only the plain draw happens for that frame.
        super.dispatchDraw(canvas);
        this.localMaskBitmap = getMaskBitmap();
        if (this.localMaskBitmap != null) {
            if (this.canvasForShimmerMask == null) {
                this.canvasForShimmerMask = new Canvas(this.localMaskBitmap);
            }
            // SRC mode replaces every pixel with transparent, wiping the previous frame before the
            // children are redrawn.
            this.canvasForShimmerMask.drawColor(0, PorterDuff.Mode.SRC);
            this.canvasForShimmerMask.save();
            super.dispatchDraw(this.canvasForShimmerMask);
            this.canvasForShimmerMask.restore();
            // SRC_IN keeps the tint rectangle only where the children drew, so the pulse follows
            // their shapes and alpha. The bitmap is then drawn over the plain children.
            drawShimmer(this.canvasForShimmerMask);
            canvas.drawBitmap(this.localMaskBitmap, 0.0f, 0.0f, null);
            this.localMaskBitmap = null;
        }
    }

    private void drawShimmer(Canvas destinationCanvas) {
        createShimmerPaint();
        this.gradientTexturePaint.setColor(this.currentColor);
        destinationCanvas.save();
        destinationCanvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.gradientTexturePaint);
        destinationCanvas.restore();
    }

    /**
     * Created lazily at the current size and reused across frames. It keeps that size until
     * releaseBitMaps drops it.
     */
    private Bitmap getMaskBitmap() {
        if (this.maskBitmap == null) {
            this.maskBitmap = createBitmap(getWidth(), getHeight());
        }
        return this.maskBitmap;
    }

    private void createShimmerPaint() {
        if (this.gradientTexturePaint == null) {
            this.gradientTexturePaint = new Paint();
            this.gradientTexturePaint.setAntiAlias(true);
            this.gradientTexturePaint.setDither(true);
            this.gradientTexturePaint.setFilterBitmap(true);
            this.gradientTexturePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Built once per start and cached. The reversed flag swaps the two color endpoints. A repeat
     * count of -1 is ValueAnimator.INFINITE, so the animator loops, restarting from the first
     * color, until resetShimmering ends it.
     */
    private Animator getShimmerAnimation() {
        if (this.maskAnimator != null) {
            return this.maskAnimator;
        }
        if (this.isAnimationReversed) {
            this.maskAnimator = ValueAnimator.ofArgb(268435455, 134217727);
        } else {
            this.maskAnimator = ValueAnimator.ofArgb(134217727, 268435455);
        }
        this.maskAnimator.setDuration((long) this.shimmerAnimationDuration);
        this.maskAnimator.setRepeatCount(-1);
        this.maskAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                AlphaShimmerLayout.this.currentColor = ((Integer) ZeusTransformUtils.preCheckCast(animation.getAnimatedValue(), Integer.class, "com.byted.saas.video")).intValue();
                AlphaShimmerLayout.this.invalidate();
            }
        });
        return this.maskAnimator;
    }

    /**
     * On OutOfMemoryError it asks for a GC and returns null. getMaskBitmap then tries to allocate
     * again on the next frame.
     */
    private Bitmap createBitmap(int width, int height) {
        Bitmap b = null;
        try {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            System.gc();
            return b;
        }
    }

    /**
     * Ends the animator and removes its listeners, then drops the paint and bitmap, so the next
     * start rebuilds everything with the current settings.
     */
    private void resetShimmering() {
        if (this.maskAnimator != null) {
            this.maskAnimator.end();
            this.maskAnimator.removeAllUpdateListeners();
        }
        this.maskAnimator = null;
        this.gradientTexturePaint = null;
        this.isAnimationStarted = false;
        releaseBitMaps();
    }

    /**
     * recycle frees the bitmap's pixel memory at once. The canvas that drew into it is dropped as
     * well.
     */
    private void releaseBitMaps() {
        this.canvasForShimmerMask = null;
        if (this.maskBitmap != null) {
            this.maskBitmap.recycle();
            this.maskBitmap = null;
        }
    }
}
