package com.bytedance.awemeopen.apps.framework.profile.autoposition

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DampScrollableLayout
import java.lang.ref.WeakReference

/**
 * Brings the work the user last watched in the feed back into view when the feed reports its
 * selected index to a profile or collect list. The header scroll layout of the page is held
 * weakly between setScrollLayout and clear.
 */
object AosAutoPositionManager {

    private var scrollLayoutRef: WeakReference<DampScrollableLayout>? = null

    fun setScrollLayout(scrollLayout: DampScrollableLayout) {
        scrollLayoutRef = WeakReference(scrollLayout)
    }

    fun clear() {
        scrollLayoutRef = null
    }

    /**
     * Does nothing when the item at [position] is already fully shown. Otherwise the header is
     * scrolled away, so the list gets the whole page, and the list scrolls to the item.
     */
    fun tryToLocateRecyclerItemPosition(position: Int, recyclerView: RecyclerView?) {
        val list = recyclerView ?: return
        val layoutManager = list.layoutManager ?: return
        if (position < 0 || position >= (list.adapter?.itemCount ?: 0)) {
            return
        }
        val itemView = layoutManager.findViewByPosition(position)
        if (itemView != null) {
            val rect = Rect()
            val shown = itemView.getGlobalVisibleRect(rect)
            if (shown && rect.height() == itemView.height) {
                return
            }
        }
        scrollLayoutRef?.get()?.smoothScroll2Max()
        list.scrollToPosition(position)
    }
}
