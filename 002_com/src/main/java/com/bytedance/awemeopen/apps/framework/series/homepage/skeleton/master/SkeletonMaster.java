/*
 * Paints one rounded block over the view's whole area in one fixed colour. Its corner radius is
 * worked out once, at construction, from the screen density.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.skeleton.master;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A skeleton block: a light grey rounded rectangle filling the view, drawn in place of content
 * that is still loading.
 */
public class SkeletonMaster extends View {
    private static final int SKELETON_COLOR = Color.parseColor("#1F161823");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;

    public SkeletonMaster(Context context) {
        this(context, null);
    }

    public SkeletonMaster(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkeletonMaster(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SkeletonMaster(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        paint.setColor(SKELETON_COLOR);
        // This is 4 dp in pixels: at a density of 3.0 the corners get a 12 px radius. It is read
        // only here, so a later density change is not picked up.
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect is reset from the current size on each draw, so a resized view is still filled
        // edge to edge. The same RectF is reused rather than allocated in onDraw.
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
