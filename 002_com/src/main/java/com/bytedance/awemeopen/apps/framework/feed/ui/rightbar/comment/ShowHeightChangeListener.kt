package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.comment

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.videoscaling.VideoScalingParams
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils

/**
 * The comment panel of element now covers showHeight px of the screen: the video is moved up so
 * that it stays visible above the panel.
 */
class ShowHeightChangeListener(private val element: CommentElement) : (Int) -> Unit {

    private val params = VideoScalingParams()

    override fun invoke(showHeight: Int) {
        params.showHeight = showHeight.toFloat()
        params.totalHeight = ScreenUtils.getScreenHeight(element.activity).toFloat()
        params.startHeight = 0f
        params.isOnlyTransY = true
        params.isScaleVerticalVideo = false
        element.vm.videoScaling.value = params
    }
}
