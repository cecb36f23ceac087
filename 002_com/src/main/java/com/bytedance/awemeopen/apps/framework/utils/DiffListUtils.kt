package com.bytedance.awemeopen.apps.framework.utils

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Tells adapter, which already shows newList, the rows that were inserted, removed or changed
 * since it showed oldList (a copy taken before the change), so only those rows animate and rebind.
 * Items are matched with equals; a matched item whose instance was replaced counts as changed.
 */
fun <T> diffList(adapter: RecyclerView.Adapter<*>, oldList: List<T>?, newList: List<T>?) {
    val old = oldList ?: emptyList()
    val new = newList ?: emptyList()
    DiffUtil.calculateDiff(object : DiffUtil.Callback() {
        override fun getOldListSize(): Int = old.size

        override fun getNewListSize(): Int = new.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            old[oldItemPosition] == new[newItemPosition]

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            old[oldItemPosition] === new[newItemPosition]
    }).dispatchUpdatesTo(adapter)
}
