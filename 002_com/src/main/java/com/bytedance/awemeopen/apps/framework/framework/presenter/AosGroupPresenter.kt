/*
 * Children added with addChild get this group as their parent, and binding and unbinding then run
 * through the group. A lookup searches the children in the order they were added, then asks the
 * group's own parent; the group itself is never a candidate.
 */
package com.bytedance.awemeopen.apps.framework.framework.presenter

import android.view.View

/** Binds and unbinds its children together and lets them look each other up. */
open class AosGroupPresenter<T>(rootView: View) : AosBasePresenter<T>(rootView) {

    private val children = mutableListOf<AosBasePresenter<in T>>()

    fun addChild(child: AosBasePresenter<in T>): AosGroupPresenter<T> {
        children.add(child)
        child.parent = this
        return this
    }

    override fun onBind(data: T) {
        children.forEach { it.bind(data) }
    }

    override fun onUnBind() {
        children.forEach { it.unBind() }
    }

    override fun <P> findOtherPresenter(clazz: Class<P>): P? {
        children.forEach { if (clazz.isInstance(it)) return clazz.cast(it) }
        return parent?.findOtherPresenter(clazz)
    }
}
