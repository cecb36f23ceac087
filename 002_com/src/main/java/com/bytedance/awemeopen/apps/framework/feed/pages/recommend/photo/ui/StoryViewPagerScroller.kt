package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/**
 * Scroller of the photo pager: automatic page changes take the configured duration with an ease
 * in-out curve, while pages moved by the user keep the pager's own speed.
 */
class StoryViewPagerScroller(context: Context) : Scroller(context, EASE_IN_OUT) {

    companion object {
        private val EASE_IN_OUT = Interpolator { t ->
            (Math.cos((t + 1) * Math.PI) / 2.0).toFloat() + 0.5f
        }
    }

    private var duration = 700
    private var autoScroll = false

    /** Puts this scroller into viewPager (ViewPager keeps it in a private field). */
    fun initViewPagerScroll(viewPager: ViewPager) {
        try {
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(viewPager, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    /** True while the next page change is made by the auto-play. */
    fun setAutoScroll(autoScroll: Boolean) {
        this.autoScroll = autoScroll
    }

    /** Back to the user-driven behaviour. */
    fun resetInterpolator() {
        autoScroll = false
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, if (autoScroll) this.duration else duration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, if (autoScroll) this.duration else 250)
    }
}
