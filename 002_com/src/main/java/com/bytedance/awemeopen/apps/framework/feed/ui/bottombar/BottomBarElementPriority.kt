/*
 * Holds the bottom bar's element priorities. mixBar sits at position 1 and excludes nothing.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.bottombar

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority

/** Order of the bottom bar elements. */
object BottomBarElementPriority {
    val mixBar: IElementPriority = object : IElementPriority {
        override fun positionInGroup(): Int = 1
    }
}
