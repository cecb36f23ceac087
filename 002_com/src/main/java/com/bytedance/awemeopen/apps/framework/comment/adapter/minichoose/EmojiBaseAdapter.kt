package com.bytedance.awemeopen.apps.framework.comment.adapter.minichoose

import androidx.recyclerview.widget.RecyclerView

/** Adapter of an emoji strip; setData replaces the whole list. */
abstract class EmojiBaseAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract fun setData(newRecentList: List<T>?)
}
