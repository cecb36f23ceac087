/*
 * Runs a card page. create asks getGroups once and builds each group into the shared rootView with
 * the page's config. bind, unBind, attach, detach and updateData are then passed on to every
 * group. Calls made before create reach no group, because the list is still empty. onBind runs
 * before the groups bind, and onUnBind runs after they unbind.
 */
package com.bytedance.awemeopen.apps.framework.feed.slide.framework.page

import android.content.Context
import android.view.ViewGroup
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.IConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.group.BaseGroup

/** A card page: its groups are laid into rootView and follow the page's bind and attach calls. */
abstract class BasePage<DATA : Any>(
    val context: Context,
    val rootView: ViewGroup,
    val config: IConfig
) {
    private var groups: List<BaseGroup<*, *, DATA>> = emptyList()

    abstract fun getGroups(): ArrayList<BaseGroup<*, *, DATA>>
    abstract fun onCreate()
    abstract fun onBind(data: DATA)
    abstract fun onUnBind()

    open fun updateData() {
        groups.forEach { it.updateData() }
    }

    fun create() {
        groups = getGroups()
        groups.forEach { it.create(rootView, config) }
        onCreate()
    }

    fun bind(data: DATA) {
        onBind(data)
        groups.forEach { it.bind(data) }
    }

    fun unBind() {
        groups.forEach { it.unBind() }
        onUnBind()
    }

    fun attach() {
        groups.forEach { it.attach() }
    }

    fun detach() {
        groups.forEach { it.detach() }
    }
}
