package com.bytedance.awemeopen.apps.framework.profile.works

import android.view.View
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DampScrollableLayout
import com.bytedance.awemeopen.infra.base.log.AoLogger

/**
 * The "recently seen" button of the profile page. A tap scrolls the header away (through
 * headerScrollTrigger) so the works list shows the item the user came from. The button is hidden
 * once the header is fully scrolled away or when it would sit below the page's bottom edge.
 */
class RecentlySeeHelper {

    var btnLayout: View? = null
        set(value) {
            field = value
            value?.setOnClickListener {
                AoLogger.d(TAG, "click recently see, enter_method=${enterMethod?.invoke()}")
                headerScrollTrigger?.invoke()
            }
        }

    /** Enter method of the profile page, read when the button is used. */
    var enterMethod: (() -> String)? = null

    /** Screen y of the page's bottom edge. */
    var getBottomY: (() -> Int)? = null

    /** Scrolls the header to its max so the list takes the page. */
    var headerScrollTrigger: (() -> Unit)? = null

    private val location = IntArray(2)

    val headerScrollListener = object : DampScrollableLayout.OnScrollListener {
        override fun onScrolled(dy: Float, upOrDown: Float) {}

        override fun onScroll(currentY: Int, maxY: Int) {
            val btn = btnLayout ?: return
            if (btn.visibility != View.VISIBLE) return
            if (maxY in 1..currentY || isBelowPage(btn)) {
                btn.visibility = View.GONE
            }
        }

        override fun onScrollEnd(): Boolean = false
    }

    private fun isBelowPage(btn: View): Boolean {
        val bottomY = getBottomY?.invoke() ?: return false
        btn.getLocationOnScreen(location)
        return location[1] + btn.height > bottomY
    }

    companion object {
        private const val TAG = "RecentlySeeHelper"
    }
}
