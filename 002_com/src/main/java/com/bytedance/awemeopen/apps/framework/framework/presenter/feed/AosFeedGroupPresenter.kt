/*
 * Same tree as the plain group, but for feed items: selection is passed down to the children.
 * Unbinding first unselects each child, so a selected child hears onUnSelected before its
 * onUnBind.
 */
package com.bytedance.awemeopen.apps.framework.framework.presenter.feed

import android.view.View

/** Binds, selects and unbinds the presenters of one feed item together. */
open class AosFeedGroupPresenter<T>(rootView: View) : AosFeedBasePresenter<T>(rootView) {

    private val children = mutableListOf<AosFeedBasePresenter<in T>>()

    fun addChild(child: AosFeedBasePresenter<in T>): AosFeedGroupPresenter<T> {
        children.add(child)
        child.parent = this
        return this
    }

    override fun onBind(data: T) {
        children.forEach { it.bind(data) }
    }

    override fun onUnBind() {
        children.forEach {
            it.unSelected()
            it.unBind()
        }
    }

    override fun onSelected() {
        children.forEach { it.selected() }
    }

    override fun onUnSelected() {
        children.forEach { it.unSelected() }
    }

    /**
     * Searches the children first, then the parent chain, so a child presenter finds a sibling
     * through this group.
     */
    override fun <P> findOtherPresenter(clazz: Class<P>): P? {
        children.forEach { if (clazz.isInstance(it)) return clazz.cast(it) }
        return parent?.findOtherPresenter(clazz)
    }
}
