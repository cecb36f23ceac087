package com.bytedance.awemeopen.apps.framework.player.resize

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.bytedance.awemeopen.bizmodels.feed.OcrLocation
import com.bytedance.awemeopen.infra.base.player.resize.ISizeCalculator
import com.bytedance.awemeopen.infra.base.player.resize.ResizeResult
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * How a feed video fills the screen. Full-screen pages always crop to cover. Otherwise a portrait
 * video is cropped to cover when little is lost: at most [MAX_SIDE_LOSS] of its width, and no part
 * of its text area ([ocrLocation], as fractions of its height) cut off at the top or bottom; any
 * other video (landscape, or [keepWhole]) is fitted whole inside the container.
 */
class ScreenGeneralCrop(
    private val fullScreen: Boolean,
    private val context: Context,
    private val ocrLocation: OcrLocation?,
    private val keepWhole: Boolean = false
) : ISizeCalculator {

    companion object {
        private const val MAX_SIDE_LOSS = 0.2f
    }

    override fun resize(videoWidth: Int, videoHeight: Int, containerWidth: Int, containerHeight: Int): ResizeResult {
        if (videoWidth <= 0 || videoHeight <= 0 || containerWidth <= 0 || containerHeight <= 0) {
            return ResizeResult(Size(containerWidth, containerHeight), ImageView.ScaleType.CENTER_CROP)
        }
        val cropScale = max(containerWidth.toFloat() / videoWidth, containerHeight.toFloat() / videoHeight)
        val fitScale = min(containerWidth.toFloat() / videoWidth, containerHeight.toFloat() / videoHeight)
        val crop = !keepWhole && (fullScreen || (videoHeight >= videoWidth && cropLossAcceptable(
            videoWidth * cropScale, videoHeight * cropScale, containerWidth, containerHeight
        )))
        val scale = if (crop) cropScale else fitScale
        return ResizeResult(
            Size((videoWidth * scale).roundToInt(), (videoHeight * scale).roundToInt()),
            if (crop) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
        )
    }

    private fun cropLossAcceptable(shownWidth: Float, shownHeight: Float, containerWidth: Int, containerHeight: Int): Boolean {
        val sideLoss = 1f - containerWidth / shownWidth
        if (sideLoss > MAX_SIDE_LOSS) {
            return false
        }
        // Fraction of the video's height cut off at the top (and the same at the bottom).
        val cutFraction = (1f - containerHeight / shownHeight) / 2f
        val ocr = ocrLocation ?: return true
        return ocr.top >= cutFraction && ocr.bottom <= 1f - cutFraction
    }
}
