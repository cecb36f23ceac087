/*
 * Shows a skeleton placeholder over its own inflated loading layout and keeps its animation in
 * step with visibility. showLoading starts the animation and shows the view, while dismiss
 * finishes it and hides the view.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.series.homepage.skeleton.SkeletonViewGroup

class SeriesHomeLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var skeletonGroup: SkeletonViewGroup? = null

    init {
        inflate(context,R.layout.aos_skeleton_series_home_loading,this)
        // findViewById returns null if the layout lacks this id, and then both methods only toggle
        // visibility.
        skeletonGroup = findViewById(R.id.skeletonGroup)
    }

    fun showLoading() {
        skeletonGroup?.startAnimation()
        visibility = VISIBLE
    }

    fun dismiss() {
        skeletonGroup?.finishAnimation()
        visibility = GONE
    }
}
