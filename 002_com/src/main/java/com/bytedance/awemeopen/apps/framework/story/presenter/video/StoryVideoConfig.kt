package com.bytedance.awemeopen.apps.framework.story.presenter.video

/**
 * How a story video is shown. The item is as wide as the screen and its height follows the
 * video, kept between screenWidth / maxVideoSizeRatio and screenWidth / minVideoSizeRatio (both
 * width / height), less extraHeight dp. canAutoPlay moves on to the next story when one ends.
 */
class StoryVideoConfig(
    val minVideoSizeRatio: Float,
    val maxVideoSizeRatio: Float,
    val extraHeight: Float,
    val canAutoPlay: Boolean
)
