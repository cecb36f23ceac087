package com.bytedance.awemeopen.apps.framework.story.presenter.video

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils
import com.bytedance.awemeopen.infra.base.player.resize.ISizeCalculator
import com.bytedance.awemeopen.infra.base.player.resize.ResizeResult
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Sizes a story video to cover its item, keeping the aspect ratio and cropping what overflows
 * (the item height was already clamped to the video's). A container not yet laid out counts as
 * screen-wide.
 */
class StoryVideoCrop(private val context: Context) : ISizeCalculator {

    override fun resize(videoWidth: Int, videoHeight: Int, containerWidth: Int, containerHeight: Int): ResizeResult {
        val width = if (containerWidth > 0) containerWidth else ScreenUtils.getScreenWidth(context)
        if (videoWidth <= 0 || videoHeight <= 0 || containerHeight <= 0) {
            return ResizeResult(Size(width, containerHeight), ImageView.ScaleType.CENTER_CROP)
        }
        val scale = max(width.toFloat() / videoWidth, containerHeight.toFloat() / videoHeight)
        return ResizeResult(
            Size((videoWidth * scale).roundToInt(), (videoHeight * scale).roundToInt()),
            ImageView.ScaleType.CENTER_CROP
        )
    }
}
