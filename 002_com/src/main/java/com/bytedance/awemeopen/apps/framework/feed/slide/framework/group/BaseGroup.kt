/*
 * Turns a set of elements into one card layout. create builds the layout, adds it to the parent,
 * sorts the elements by positionInGroup, creates each one inside the layout and listens for its
 * show requests. bind and attach call the group hook before the elements; unBind and detach call
 * the elements first and the group hook last. Any tryShow or hide call reruns refreshVisibility,
 * which decides which elements are shown.
 */
package com.bytedance.awemeopen.apps.framework.feed.slide.framework.group

import android.content.Context
import android.view.ViewGroup
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.IConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement

/**
 * A layout of the card holding elements in positionInGroup order. It shows the elements that ask
 * to be shown, except those excluded by a shown element (excluders of lower priorityInExclude
 * first).
 */
abstract class BaseGroup<EVENT : Any, LAYOUT : ViewGroup, DATA : Any>(val context: Context) {

    lateinit var event: EVENT
        private set
    lateinit var rootView: LAYOUT
        private set
    var elements: List<BaseElement<*, *, *, DATA>> = emptyList()
        private set

    abstract fun createEvent(): EVENT
    abstract fun createGroupLayout(context: Context): LAYOUT
    abstract fun getElements(): ArrayList<BaseElement<*, *, *, DATA>>
    abstract fun onCreate()
    abstract fun onBind(data: DATA)
    abstract fun onUnBind()

    open fun onAttach() {}
    open fun onDetach() {}

    /** Refreshes state that may change while the item stays bound. */
    open fun updateData() {}

    fun create(parent: ViewGroup, config: IConfig) {
        event = createEvent()
        rootView = createGroupLayout(context)
        parent.addView(rootView)
        // The sort is stable, so elements with equal positions keep their getElements order.
        elements = getElements().sortedBy { it.elementPriority().positionInGroup() }
        elements.forEach { element ->
            element.create(rootView, config)
            // SimpleLiveData replays the latest value to a new observer. A request made in an
            // element's onCreate therefore triggers a refresh as soon as the observer is added.
            element.tryShowLiveData.addObserver { refreshVisibility() }
        }
        onCreate()
    }

    fun bind(data: DATA) {
        onBind(data)
        elements.forEach { it.bind(data) }
    }

    fun unBind() {
        elements.forEach { it.unBind() }
        onUnBind()
    }

    fun attach() {
        onAttach()
        elements.forEach { it.attach() }
    }

    fun detach() {
        elements.forEach { it.detach() }
        onDetach()
    }

    private fun refreshVisibility() {
        val requested = elements.filter { it.tryShowLiveData.value == true }
        val excluded = HashSet<Int>()
        // Worked example: A (position 1, priority 0) excludes position 2. B (position 2, priority
        // 1) excludes position 3. C sits at position 3. If all three ask to be shown, A runs first
        // and excludes 2. B is then skipped, so position 3 stays free, and A and C are shown.
        requested.sortedBy { it.elementPriority().priorityInExclude() }.forEach { element ->
            val priority = element.elementPriority()
            // An element that is already excluded cannot exclude others.
            if (priority.positionInGroup() !in excluded) {
                priority.excludeElement()?.forEach { excluded.add(it.positionInGroup()) }
            }
        }
        elements.forEach {
            // Exclusion goes by position number, so every element at an excluded position is
            // hidden.
            it.applyShown(it in requested && it.elementPriority().positionInGroup() !in excluded)
        }
    }
}
