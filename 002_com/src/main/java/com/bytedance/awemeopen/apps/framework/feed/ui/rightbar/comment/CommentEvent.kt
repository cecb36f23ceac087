package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.comment

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SimpleLiveData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementEvent

/** Opening of the comment panel; the value tells whether it was opened from a detail page. */
class CommentEvent : BaseElementEvent() {

    private val commentClick = SimpleLiveData<Boolean>()

    fun commentClick(isFromDetail: Boolean) {
        commentClick.value = isFromDetail
    }

    fun observeCommentClick(observer: Observer<Boolean>) {
        commentClick.addObserver(observer)
    }
}
