/*
 * Shows a fixed no-more-episode message. Each constructor hands its context and attributes, passed
 * through ZeusTransformUtils, to RelativeLayout and then calls init. init inflates the
 * aos_view_no_more_episode layout into the view itself, and the view keeps no state of its own.
 */
package com.bytedance.awemeopen.apps.framework.framework.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.byted.saas.video.R
import com.volcengine.zeus.transform.ZeusTransformUtils

class AosNoMoreEpisodeErrorView : RelativeLayout {

    /**
     * All three constructors end in init, so the content is present whether the view is built in
     * code or inflated from XML with or without a default style.
     */
    constructor(context: Context) : super(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context, ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet::class.java, "com.byted.saas.video") as AttributeSet?) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context, ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet::class.java, "com.byted.saas.video") as AttributeSet?, defStyleAttr) {
        init()
    }

    fun init() {
        // The layout id goes through mapRes, and the layout is inflated with this view as parent
        // and attachToRoot true, so its children become direct children of this RelativeLayout and
        // the returned view need not be kept.
        ZeusTransformUtils.inflate(LayoutInflater.from(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"),Context::class.java, "com.byted.saas.video") as Context), ZeusTransformUtils.mapRes(R.layout.aos_view_no_more_episode, "layout", "aos_view_no_more_episode"), ZeusTransformUtils.preCheckCast(this,ViewGroup::class.java, "com.byted.saas.video") as ViewGroup, true, "com.byted.saas.video")
    }
}
