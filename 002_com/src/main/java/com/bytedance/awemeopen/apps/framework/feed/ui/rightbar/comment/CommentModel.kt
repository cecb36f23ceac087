package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.comment

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementModel

/** The comment count of the item, shared by the comment button and the comment panel. */
class CommentModel : BaseElementModel() {

    private val commentCountLiveData = SimpleLiveData<Long>()

    var commentCount: Long
        get() = commentCountLiveData.value ?: 0L
        set(value) {
            commentCountLiveData.value = value
        }

    fun observeCommentCount(observer: Observer<Long?>) {
        commentCountLiveData.addObserver(observer)
    }
}
