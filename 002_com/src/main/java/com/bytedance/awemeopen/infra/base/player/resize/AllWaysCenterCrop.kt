/*
 * Scales a video to cover its container, keeping the aspect ratio. It uses the larger axis ratio,
 * so one side matches and the other overflows; a non-positive video size yields the container
 * size.
 */
package com.bytedance.awemeopen.infra.base.player.resize

import android.util.Size
import android.widget.ImageView
import kotlin.math.max
import kotlin.math.roundToInt

/** Always scales the video to cover the whole container, keeping its aspect ratio. */
class AllWaysCenterCrop : ISizeCalculator {
    override fun resize(videoWidth: Int, videoHeight: Int, containerWidth: Int, containerHeight: Int): ResizeResult {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return ResizeResult(Size(containerWidth, containerHeight), ImageView.ScaleType.CENTER_CROP)
        }
        // A 1920 x 1080 video in a 1080 x 1920 container gives max(0.5625, 1.7778) = 1.7778, so
        // the size is 3413 x 1920.
        val scale = max(containerWidth.toFloat() / videoWidth, containerHeight.toFloat() / videoHeight)
        return ResizeResult(
            Size((videoWidth * scale).roundToInt(), (videoHeight * scale).roundToInt()),
            ImageView.ScaleType.CENTER_CROP
        )
    }
}
