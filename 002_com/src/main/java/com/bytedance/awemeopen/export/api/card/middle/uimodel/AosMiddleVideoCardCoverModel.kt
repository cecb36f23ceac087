/*
 * Holds the cover style of the middle card. It extends the base cover model with a corner radius,
 * and on construction it fills in defaults through the base setters. These defaults are the radius
 * and border width, converted from dp with system display metrics, plus the border and overlay
 * colors.
 */
package com.bytedance.awemeopen.export.api.card.middle.uimodel

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import com.bytedance.awemeopen.export.api.card.base.uimodel.AosVideoCardCoverModel
import com.bytedance.awemeopen.export.api.utils.kts.getColor
import kotlin.math.roundToInt

class AosMiddleVideoCardCoverModel : AosVideoCardCoverModel() {

    /**
     * A negative value is kept in the field but is read back as 0, so setting -3 makes the getter
     * return 0.
     */
    var roundedCornerRadius: Int = 0
        get() = if (field < 0) 0 else field

    /**
     * Sizes use Resources.getSystem density, not a Context's. At density 3.0, 4dp becomes 12 px,
     * and 0.5dp becomes 1.5, which roundToInt turns into 2 px.
     */
    init {
        // 默认圆角半径4dp
        roundedCornerRadius =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        // 默认边框0.5dp/#1E161823
        setBorderWidth(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                0.5f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        )
        setBorderColor("#1E161823".getColor())
        // 默认覆盖颜色为白色
        setOverlayColor(Color.WHITE)
    }
}
