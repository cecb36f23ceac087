/*
 * Keeps up to four state views (loading, empty, error, second error) stacked and centred in this
 * FrameLayout, and shows at most one of them at a time. A Builder collects the views. setBuilder
 * copies them into a fixed array indexed by the STATUS_ constants, moves them into this layout and
 * reapplies the current state, so a state chosen before the builder arrives still takes effect.
 * Every show and reset call goes through showStatus, which sets each view's visibility, starts or
 * stops a DoubleColorBallAnimationView loop, and hides this whole view when the chosen state has
 * no view. Text colour follows forceDarkTheme or the builder's night flag.
 */
package com.bytedance.awemeopen.apps.framework.base.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosDefaultNetErrorView;

/**
 * Shows one of a list's states in place of its content: loading, empty, error, or a second error
 * (e.g. "no more content"). The views come from a {@link Builder}; reset() hides them all.
 */
public class DmtStatusView extends FrameLayout {
    /**
     * STATUS_NONE is outside the array, so getStatusView returns null for it and showStatus hides
     * every slot.
     */
    public static final int STATUS_NONE = -1;
    /**
     * These constants are also indices into statusViews, so they must stay 0..3 to match the array
     * length of 4.
     */
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_EMPTY = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_ERROR2 = 3;

    /**
     * Indexed by the STATUS_ values; a slot is null when the builder gave no view for that state.
     */
    private final View[] statusViews = new View[4];
    private Builder builder;
    /**
     * Kept across setBuilder calls, so the state being shown survives a builder swap.
     */
    private int status = STATUS_NONE;
    private boolean forceDarkTheme;

    public DmtStatusView(Context context) {
        this(context, null);
    }

    public DmtStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DmtStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Builder getBuilder() {
        return builder;
    }

    /** Replaces the state views with the builder's; a missing loading view gets the default one. */
    public void setBuilder(Builder builder) {
        this.builder = builder;
        // Drops the previous builder's views, and any other child, before the new ones are added.
        removeAllViews();
        if (builder == null) {
            // With no builder every slot is cleared, so later show calls only hide this view;
            // status itself is kept.
            java.util.Arrays.fill(statusViews, null);
            return;
        }
        // A builder without a loading view gets a fresh createLoadingView each time setBuilder
        // runs with it.
        statusViews[STATUS_LOADING] = builder.loadingView != null ? builder.loadingView : builder.createLoadingView();
        statusViews[STATUS_EMPTY] = builder.emptyView;
        statusViews[STATUS_ERROR] = builder.errorView;
        statusViews[STATUS_ERROR2] = builder.errorView2;
        for (View view : statusViews) {
            if (view == null) {
                continue;
            }
            // A view can have only one parent, and addView throws IllegalStateException on a view
            // that still has one, so it is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Every view starts hidden; the showStatus call below picks the visible one.
            view.setVisibility(GONE);
            ViewGroup.LayoutParams own = view.getLayoutParams();
            // Only width and height of the view's own params are kept, and they are put into
            // FrameLayout params so gravity can centre the view. For example, the default ball
            // keeps its 2h by h px size.
            LayoutParams lp = own != null ? new LayoutParams(own.width, own.height)
                    : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            addView(view, lp);
        }
        // The theme is applied before showStatus, so the text error view already has its colour
        // when it appears.
        applyTheme();
        // Shows the remembered status with the new views; for example, showLoading() called before
        // setBuilder now displays the loading view.
        showStatus(status);
    }

    public boolean isForceDarkTheme() {
        return forceDarkTheme;
    }

    public void setForceDarkTheme(boolean forceDarkTheme) {
        this.forceDarkTheme = forceDarkTheme;
        applyTheme();
    }

    /** A new standard network-error view for this status view, with a retry_btn the page wires up. */
    public AosDefaultNetErrorView defaultNetErrorLayout() {
        return new AosDefaultNetErrorView(getContext());
    }

    public void showLoading() {
        showStatus(STATUS_LOADING);
    }

    public void showEmpty() {
        showStatus(STATUS_EMPTY);
    }

    public void showError() {
        showStatus(STATUS_ERROR);
    }

    public void showError2() {
        showStatus(STATUS_ERROR2);
    }

    /** Hides every state view (and this view). */
    public void reset() {
        showStatus(STATUS_NONE);
    }

    /** The view of the state now shown, or null. */
    public View getStatusView() {
        return getStatusView(status);
    }

    public View getStatusView(int status) {
        // Any out-of-range status, STATUS_NONE included, yields null instead of throwing.
        return status >= 0 && status < statusViews.length ? statusViews[status] : null;
    }

    public int getStatus() {
        return status;
    }

    private void showStatus(int newStatus) {
        // Stored even when no view exists for it, so getStatus reports the requested state, not
        // what is visible.
        status = newStatus;
        for (int i = 0; i < statusViews.length; i++) {
            View view = statusViews[i];
            if (view == null) {
                continue;
            }
            // Only the slot whose index equals newStatus becomes visible; for STATUS_NONE no slot
            // matches.
            view.setVisibility(i == newStatus ? VISIBLE : GONE);
            // Only the ball view has its animation started and stopped here; views of other types
            // only change visibility.
            if (view instanceof DoubleColorBallAnimationView) {
                if (i == newStatus) {
                    ((DoubleColorBallAnimationView) view).startAnimate();
                } else {
                    ((DoubleColorBallAnimationView) view).stopAnimate();
                }
            }
        }
        // A state with no view makes this whole view GONE instead of leaving an empty overlay
        // visible.
        setVisibility(getStatusView(newStatus) != null ? VISIBLE : GONE);
    }

    private void applyTheme() {
        // Does nothing until a builder has made its text error view through setErrorView(int,
        // listener). After that, every TextView slot is recoloured, including a TextView passed as
        // another state's view.
        if (builder == null || !builder.textOnlyViews) {
            return;
        }
        // forceDarkTheme wins and gives white text even with a day builder; with neither flag set,
        // the text is black.
        int color = forceDarkTheme || builder.night ? Color.WHITE : Color.BLACK;
        for (View view : statusViews) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
        }
    }

    /** The state views a DmtStatusView shows. */
    public static class Builder {
        private final Context context;
        /**
         * Sets the first text colour in setErrorView(int, listener) and is one of the two inputs
         * to applyTheme's colour.
         */
        private final boolean night;
        /**
         * Width of the default loading view in dp; its height is half of this.
         */
        private final int ballSizeDp;
        private boolean textOnlyViews;
        /**
         * Package-private so that setBuilder can read the views directly.
         */
        View loadingView;
        View emptyView;
        View errorView;
        View errorView2;

        private Builder(Context context, boolean night, int ballSizeDp) {
            this.context = context;
            this.night = night;
            this.ballSizeDp = ballSizeDp;
        }

        public static Builder createDefaultBuilder(Context context) {
            return new Builder(context, false, 36);
        }

        /** For the short-drama (series) pages: dark, with a smaller loading indicator. */
        public static Builder createSeriesBuilder(Context context) {
            return new Builder(context, true, 28);
        }

        /** For the load-more footer of the series home list, on a dark page. */
        public static Builder createSeriesAdapterNightBuilder(Context context) {
            return new Builder(context, true, 24);
        }

        public Builder setLoadingView(View view) {
            loadingView = view;
            return this;
        }

        public Builder setEmptyView(View view) {
            emptyView = view;
            return this;
        }

        public Builder setErrorView(View view) {
            errorView = view;
            return this;
        }

        /** An error view that is just the text textRes; clicking it calls listener. */
        public Builder setErrorView(int textRes, View.OnClickListener listener) {
            TextView text = new TextView(context);
            text.setText(textRes);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setTextColor(night ? Color.WHITE : Color.BLACK);
            text.setOnClickListener(listener);
            // Marks the builder so applyTheme will recolour the TextView slots.
            textOnlyViews = true;
            errorView = text;
            return this;
        }

        public Builder setErrorView2(View view) {
            errorView2 = view;
            return this;
        }

        View createLoadingView() {
            DoubleColorBallAnimationView ball = new DoubleColorBallAnimationView(context);
            // Example: the default builder's 36 gives 18 dp; at density 2.0 that is 36 px tall and
            // 72 px wide, which matches the ball's own 36 by 18 dp wrap size.
            int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ballSizeDp / 2f,
                    context.getResources().getDisplayMetrics()));
            // Plain ViewGroup params; setBuilder turns them into centred FrameLayout params of the
            // same size.
            ball.setLayoutParams(new ViewGroup.LayoutParams(height * 2, height));
            return ball;
        }
    }
}
