/*
 * Supplies a feed card's bottom bar: a FrameLayout that spans the full width, is only as tall as
 * its content, and is pinned to the bottom of a ConstraintLayout parent. It holds a single mix bar
 * element. The base group calls createEvent, createGroupLayout and getElements. The activity and
 * feed card view model passed in are only handed on to that element, and the group's own lifecycle
 * hooks do nothing.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.bottombar

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.group.BaseGroup
import com.bytedance.awemeopen.apps.framework.feed.ui.bottombar.mix.MixBarElement
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface

class BottomBarGroup(activity: Activity, fcvmi: FeedCardVMInterface) :
    BaseGroup<BottomBarEvent, FrameLayout, FeedItemEntity>(activity) {

    val activity: Activity = activity

    val vm: FeedCardVMInterface = fcvmi

    override fun createEvent(): BottomBarEvent {
        return BottomBarEvent()
    }

    override fun createGroupLayout(context: Context): FrameLayout {
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // In ConstraintLayout, 0 is the parent id, so the bottom, left and right edges are tied to
        // the parent's edges.
        params.bottomToBottom = 0
        params.leftToLeft = 0
        params.rightToRight = 0

        return FrameLayout(context).apply {
            layoutParams = params
            // Gives the container a fixed resource id so it can be looked up by id.
            id = R.id.aos_feed_bottom_bar
        }
    }

    override fun onCreate() {

    }

    override fun onBind(data: FeedItemEntity) {
    }

    override fun onUnBind() {
    }

    /**
     * Builds a new list on each call, with MixBarElement as its only element.
     */
    override fun getElements(): ArrayList<BaseElement<*, *, *, FeedItemEntity>> {
        return arrayListOf<BaseElement<*, *, *, FeedItemEntity>>(
            MixBarElement(activity, vm)
        )
    }
}
