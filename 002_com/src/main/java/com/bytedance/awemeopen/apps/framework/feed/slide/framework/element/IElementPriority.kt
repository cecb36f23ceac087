package com.bytedance.awemeopen.apps.framework.feed.slide.framework.element

/**
 * Where an element sits in its group, and which elements it hides while it is shown. When several
 * shown elements exclude others, the one with the lower priorityInExclude is applied first.
 */
interface IElementPriority {
    fun positionInGroup(): Int

    fun excludeElement(): Array<IElementPriority>? = null

    fun priorityInExclude(): Int = Int.MAX_VALUE
}
