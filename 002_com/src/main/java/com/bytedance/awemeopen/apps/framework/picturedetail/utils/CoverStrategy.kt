/*
 * Sizes the container to the full screen width, with a height taken from the first image's aspect
 * ratio after clamping it to the given range. With 0.75 to 4/3 and a 1080-wide screen, a 1000x2000
 * image (0.5) is clamped to 0.75 and gives a height of 1440, and a 2000x1000 image gives 810.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.utils

import android.content.Context
import android.util.Size

import androidx.core.math.MathUtils

import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils
import com.bytedance.awemeopen.bizmodels.feed.Aweme

class CoverStrategy(
    private val minRatio: Float,
    private val maxRatio: Float
) : SizeCalculator {

    override fun getContainerSize(aweme: Aweme, context: Context): Size {
        val firstCover = aweme.images?.getOrNull(0)
        val width = firstCover?.width ?: 0
        val height = firstCover?.height ?: 0
        // No images or a zero height gives ratio 1, a square container; a zero width gives 0,
        // which is then clamped up to minRatio.
        val originRatio = if (height != 0) width / height.toFloat() else 1.0f
        val minMaxAdjustedRatio = MathUtils.clamp(originRatio, minRatio, maxRatio)
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val containerHeight = (screenWidth / minMaxAdjustedRatio).toInt()
        return Size(screenWidth, containerHeight)
    }

}
