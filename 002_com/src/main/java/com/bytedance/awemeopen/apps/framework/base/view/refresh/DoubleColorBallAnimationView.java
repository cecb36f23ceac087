package com.bytedance.awemeopen.apps.framework.base.view.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The two-ball loading indicator: a red and a cyan ball that swap places around the centre.
 * startAnimate loops the swap; setProgress draws one fixed phase (e.g. while pulling to refresh).
 */
public class DoubleColorBallAnimationView extends View {
    private static final long DURATION_MS = 700L;
    private final Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;
    /** When set, a loop stopped by detaching from the window starts again on the next attach. */
    private boolean resumeWhenAttached;
    private boolean animatingWhenDetached;

    public DoubleColorBallAnimationView(Context context) {
        this(context, null);
    }

    public DoubleColorBallAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleColorBallAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftPaint.setColor(Color.parseColor("#FE2C55"));
        rightPaint.setColor(Color.parseColor("#25F4EE"));
    }

    public void startAnimate() {
        if (isAnimating()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnimate() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        invalidate();
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    /** Draws the swap at progress (0..1, wrapped). */
    public void setProgress(float progress) {
        this.progress = progress - (float) Math.floor(progress);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrapped, the balls take 36 x 18 dp.
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(36 * density), widthMeasureSpec),
                resolveSize(Math.round(18 * density), heightMeasureSpec));
    }

    public boolean getResumeWhenAttached() {
        return resumeWhenAttached;
    }

    public void setResumeWhenAttached(boolean resumeWhenAttached) {
        this.resumeWhenAttached = resumeWhenAttached;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeWhenAttached && animatingWhenDetached) {
            startAnimate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animatingWhenDetached = isAnimating();
        stopAnimate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float radius = Math.min(w / 4f, h / 2f) * 0.8f;
        float half = w / 2f - radius;
        // Offset of the left ball from the centre goes -half .. +half .. -half over one cycle.
        double phase = progress * 2 * Math.PI;
        float offset = (float) (-Math.cos(phase)) * half;
        float cx = w / 2f;
        float cy = h / 2f;
        // The ball moving forward is drawn on top.
        if (Math.sin(phase) >= 0) {
            canvas.drawCircle(cx - offset, cy, radius, rightPaint);
            canvas.drawCircle(cx + offset, cy, radius, leftPaint);
        } else {
            canvas.drawCircle(cx + offset, cy, radius, leftPaint);
            canvas.drawCircle(cx - offset, cy, radius, rightPaint);
        }
    }
}
