package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.videoscaling

/**
 * How a panel opened over the video (shopping card, left component) wants the video resized:
 * showHeight of totalHeight is currently shown, starting from startHeight. With isOnlyTransY the
 * video is only moved up instead of scaled; isScaleVerticalVideo also scales vertical videos.
 */
class VideoScalingParams {
    var showHeight: Float = 0f
    var totalHeight: Float = 0f
    var startHeight: Float = 0f
    var isOnlyTransY: Boolean = false
    var isScaleVerticalVideo: Boolean = false
}
