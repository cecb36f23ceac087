package com.bytedance.awemeopen.apps.framework.framework.viewpager

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * One page of a paged feed. The adapter binds it with its data (bind / unBind), and the page list
 * tells it when it becomes the current page (selected / unSelected). Subclasses override the on*
 * callbacks; onBind receives the data untyped, subclasses cast it to their model.
 */
abstract class AosPagerItemViewHolder<T>(val itemView: View) {

    /** For a page whose view is created apart from the pager it will be put in. */
    constructor(parent: ViewGroup, itemView: View) : this(itemView)

    val mContext: Context
        get() = itemView.context

    /** The data last bound, or null while unbound. */
    var holderData: T? = null
        private set

    var position: Int = -1
        private set

    private var bound = false

    var isSelected = false
        private set

    fun getView(): View = itemView

    fun getData(): Any? = holderData

    fun isBind(): Boolean = bound

    fun bind(data: T, position: Int) {
        holderData = data
        this.position = position
        bound = true
        onBind(data, position)
    }

    fun unBind() {
        if (isSelected) {
            unSelected()
        }
        bound = false
        onUnBind()
        holderData = null
    }

    fun selected() {
        if (isSelected) return
        isSelected = true
        onSelected()
    }

    fun unSelected() {
        if (!isSelected) return
        isSelected = false
        onUnSelected()
    }

    open fun onBind(data: Any?, position: Int) {}

    open fun onUnBind() {}

    /** The page becomes visible again and should refresh what it shows from its data. */
    open fun updateData() {}

    open fun onSelected() {}

    open fun onUnSelected() {}
}
