package com.bytedance.awemeopen.apps.framework.framework.presenter

import android.content.Context
import android.view.View
import androidx.annotation.IdRes

/**
 * A presenter drives one part of [rootView] from the data it is bound with. Presenters of one
 * page are put together in an [AosGroupPresenter], through which they can find each other.
 */
abstract class AosBasePresenter<T>(val rootView: View) {

    val context: Context
        get() = rootView.context

    /** The group this presenter was added to. */
    var parent: AosBasePresenter<*>? = null


    var isBound = false
        private set

    @Suppress("UNCHECKED_CAST")
    fun <V : View> findViewById(@IdRes id: Int): V = rootView.findViewById<View>(id) as V

    fun bind(data: T) {
        isBound = true
        onBind(data)
    }

    fun unBind() {
        if (!isBound) return
        isBound = false
        onUnBind()
    }

    open fun onBind(data: T) {}

    open fun onUnBind() {}

    /** Another presenter of the same group, of the given class. */
    open fun <P> findOtherPresenter(clazz: Class<P>): P? = parent?.findOtherPresenter(clazz)
}
