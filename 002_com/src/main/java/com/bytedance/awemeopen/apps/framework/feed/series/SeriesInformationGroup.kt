/*
 * Builds the bottom-left text block of a series episode page. It is a vertical LinearLayout pinned
 * to the bottom-start of a FrameLayout parent, holding the series user-name element and the
 * description element. BaseGroup sorts these elements by positionInGroup, so their on-screen order
 * comes from their priorities and not from the list order. The group keeps no event and no
 * per-item state of its own. BaseGroup forwards bind, unbind, attach and detach to both elements,
 * so the empty hooks here lose nothing.
 */
package com.bytedance.awemeopen.apps.framework.feed.series

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.apps.framework.feed.series.desc.SeriesDescElement
import com.bytedance.awemeopen.apps.framework.feed.series.username.SeriesUserNameElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.group.BaseGroup
import com.bytedance.awemeopen.apps.framework.framework.viewpager.SeriesFeedPagerListViewModel
import com.bytedance.awemeopen.domain.series.SeriesItemEntity

/**
 * Information of a series episode at the bottom left of the page: the series title, then the
 * episode's description.
 */
class SeriesInformationGroup(
    val activity: Activity,
    val lifecycleOwner: LifecycleOwner,
    val vm: SeriesFeedPagerListViewModel
) : BaseGroup<Unit, LinearLayout, SeriesItemEntity>(activity) {

    /**
     * Only the name element is given the view model.
     */
    private val userNameElement = SeriesUserNameElement(activity, vm)
    private val descElement = SeriesDescElement(activity)

    override fun createEvent() = Unit

    override fun createGroupLayout(context: Context): LinearLayout = LinearLayout(context).apply {
        val metrics = context.resources.displayMetrics
        // Converts dp to whole pixels, truncating. For example, 12dp at density 2.5 gives 30px.
        fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics).toInt()
        // These are FrameLayout params, so the gravity and margins only take effect when the
        // parent is a FrameLayout.
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.START
        ).apply {
            // Leaves room for the seek bar below and the right-hand column.
            setMargins(dp(12f), 0, dp(72f), dp(24f))
        }
        // Stacks the elements top to bottom in positionInGroup order.
        orientation = LinearLayout.VERTICAL
    }

    /**
     * BaseGroup.create calls this once and keeps a sorted copy of the list.
     */
    override fun getElements(): ArrayList<BaseElement<*, *, *, SeriesItemEntity>> =
        arrayListOf(userNameElement, descElement)

    override fun onCreate() {
    }

    override fun onBind(data: SeriesItemEntity) {
    }

    override fun onUnBind() {
    }
}
