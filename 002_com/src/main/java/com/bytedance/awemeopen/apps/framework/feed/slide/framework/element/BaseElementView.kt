package com.bytedance.awemeopen.apps.framework.feed.slide.framework.element

import android.content.Context
import android.view.View
import android.view.ViewGroup

/** View of an element: builds its root view and binds it to the element's event and model. */
abstract class BaseElementView<EVENT : BaseElementEvent, MODEL : BaseElementModel>(
    val context: Context,
    val event: EVENT,
    val model: MODEL
) {
    lateinit var rootView: View
        private set

    abstract fun createView(parentView: ViewGroup): View

    abstract fun onCreate()

    fun create(parentView: ViewGroup): View {
        rootView = createView(parentView)
        onCreate()
        return rootView
    }
}
