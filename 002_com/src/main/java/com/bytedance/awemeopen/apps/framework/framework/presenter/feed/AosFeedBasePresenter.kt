package com.bytedance.awemeopen.apps.framework.framework.presenter.feed

import android.view.View
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter

/** Presenter of a feed item: besides binding, it learns when its item is selected in the feed. */
abstract class AosFeedBasePresenter<T>(itemView: View) : AosBasePresenter<T>(itemView) {

    var isSelected = false
        private set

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

    open fun onSelected() {}

    open fun onUnSelected() {}
}
