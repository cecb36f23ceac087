package com.bytedance.awemeopen.apps.framework.feed.slide.framework.element

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.IConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData

/**
 * One piece of a feed card (avatar, like button, description...): an event, a model and a view
 * built once in create, then bound to one item after another. tryShow and hide only ask to be
 * shown; the group decides, as elements of higher priority may exclude this one.
 */
abstract class BaseElement<EVENT : BaseElementEvent, MODEL : BaseElementModel, VIEW : BaseElementView<EVENT, MODEL>, DATA : Any>(
    val context: Context
) {
    lateinit var event: EVENT
        private set
    lateinit var model: MODEL
        private set
    lateinit var view: VIEW
        private set
    lateinit var config: IConfig
        private set

    /** True while the element asks to be shown; set by tryShow and hide. */
    val tryShowLiveData = SimpleLiveData<Boolean>()

    var isAttached = false
        private set
    private var shown = false
    private var showReported = false

    abstract fun createEvent(): EVENT
    abstract fun createModel(): MODEL
    abstract fun createView(): VIEW
    abstract fun elementPriority(): IElementPriority
    abstract fun onBind(data: DATA)

    open fun onCreate() {}
    open fun onUnBind() {}
    open fun onAttach() {}
    open fun onDetach() {}

    /** Called once per attach, when the element is on screen and visible. */
    open fun onShow() {}

    fun tryShow() {
        tryShowLiveData.value = true
    }

    fun hide() {
        tryShowLiveData.value = false
    }

    /** Whether the element's view is visible after the group applied the exclusions. */
    fun isShow(): Boolean = shown

    fun create(parent: ViewGroup, config: IConfig) {
        this.config = config
        event = createEvent()
        model = createModel()
        view = createView()
        parent.addView(view.create(parent))
        applyShown(false)
        onCreate()
    }

    fun bind(data: DATA) {
        onBind(data)
    }

    fun unBind() {
        onUnBind()
    }

    fun attach() {
        isAttached = true
        showReported = false
        onAttach()
        reportShowIfNeeded()
    }

    fun detach() {
        isAttached = false
        onDetach()
    }

    /** Set by the group once it has weighed every element's request. */
    fun applyShown(show: Boolean) {
        shown = show
        view.rootView.visibility = if (show) View.VISIBLE else View.GONE
        reportShowIfNeeded()
    }

    private fun reportShowIfNeeded() {
        if (isAttached && shown && !showReported) {
            showReported = true
            onShow()
        }
    }
}
