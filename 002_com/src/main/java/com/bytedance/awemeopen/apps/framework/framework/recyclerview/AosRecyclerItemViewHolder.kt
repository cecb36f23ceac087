package com.bytedance.awemeopen.apps.framework.framework.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** An item of a list page: the adapter binds it with its data and unbinds it when recycled. */
abstract class AosRecyclerItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** The data last bound, or null while unbound. */
    var holderData: T? = null
        private set

    var isBound = false
        private set

    fun bind(data: T, position: Int) {
        holderData = data
        isBound = true
        onBind(data, position)
    }

    fun unBind() {
        if (!isBound) return
        isBound = false
        onUnBind()
        holderData = null
    }

    abstract fun onBind(data: T, position: Int)

    open fun onUnBind() {}
}
