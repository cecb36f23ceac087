package com.bytedance.awemeopen.apps.framework.player

import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.infra.base.player.IAoPlayer
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener

/**
 * Readies the next item of a paged feed: once the current video shows its first frame, the item
 * after it (if bound) is preloaded on the shared player, so swiping to it starts without waiting.
 * Pages turn it on and off with [couldVideoPreRender] / [couldNotVideoPreRender] (resume / pause).
 */
open class VideoPreRenderHelper(protected val player: IAoPlayer) : ViewPager.OnPageChangeListener, PlayStatusListener {

    private val preRenderDataMap = HashMap<Int, PreRenderData>()
    private var currentIndex = 0
    private var enabled = true
    private var lastPreRenderedIndex = -1

    open fun addPreRenderData(data: PreRenderData) {
        preRenderDataMap[data.index] = data
    }

    fun couldVideoPreRender() {
        enabled = true
    }

    fun couldNotVideoPreRender() {
        enabled = false
    }

    fun destroy() {
        enabled = false
        preRenderDataMap.clear()
        lastPreRenderedIndex = -1
    }

    override fun onPageSelected(position: Int) {
        currentIndex = position
        // Items far behind the current one will not be shown next; drop them.
        preRenderDataMap.keys.filter { it < position - 1 }.forEach { preRenderDataMap.remove(it) }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onRenderFirstFrame(vid: String?, status: String?) {
        val nextIndex = currentIndex + 1
        if (!enabled || nextIndex == lastPreRenderedIndex) {
            return
        }
        val next = preRenderDataMap[nextIndex] ?: return
        lastPreRenderedIndex = nextIndex
        player.preload(mutableListOf(next.playRequest), false, "pre_render")
    }
}
