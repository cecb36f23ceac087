/*
 * Gives each right-bar element a fixed priority whose positionInGroup is its slot, from avatar at
 * 1 to music cover at 6.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority

/** Order of the right bar elements, top to bottom. */
object RightBarElementPriority {
    val avatar: IElementPriority = position(1)
    val digg: IElementPriority = position(2)
    val comment: IElementPriority = position(3)
    val collect: IElementPriority = position(4)
    val share: IElementPriority = position(5)
    val musicCover: IElementPriority = position(6)

    /**
     * Each call makes a new anonymous priority that returns the given index.
     */
    private fun position(index: Int): IElementPriority = object : IElementPriority {
        override fun positionInGroup(): Int = index
    }
}
