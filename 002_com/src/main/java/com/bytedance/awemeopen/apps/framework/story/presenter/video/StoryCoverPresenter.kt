package com.bytedance.awemeopen.apps.framework.story.presenter.video

import android.view.View
import android.widget.ImageView
import com.bytedance.awemeopen.apps.framework.story.presenter.base.StoryBasePresenter
import com.bytedance.awemeopen.apps.framework.story.view.data.StoryAwemeItem

/** The cover of a story item ([coverView]), sized like the video so both show the same crop. */
class StoryCoverPresenter(rootView: View, private val coverView: ImageView) :
    StoryBasePresenter<StoryAwemeItem>(rootView) {

    fun fitSize(width: Int, height: Int, scaleType: ImageView.ScaleType) {
        coverView.scaleType = scaleType
        val params = coverView.layoutParams ?: return
        params.width = width
        params.height = height
        coverView.layoutParams = params
    }
}
