/*
 * Supplies the default layout of the small card. On construction it converts fixed dp sizes to
 * pixels with the system display metrics. It then passes these sizes, plus a background color from
 * getColor, to the setters of the base config. The title and cover sub-configs are public vars and
 * can be replaced.
 */
package com.bytedance.awemeopen.export.api.card.small.config

import android.content.res.Resources
import android.util.TypedValue
import com.bytedance.awemeopen.export.api.card.base.config.AosBaseVideoCardConfig
import com.bytedance.awemeopen.export.api.utils.kts.getColor
import kotlin.math.roundToInt

class AosSmallVideoCardConfig(val eventPage: String) : AosBaseVideoCardConfig() {

    /**
     * Each config starts with its own title and cover instances, so changing one config's
     * sub-config does not affect another config.
     */
    var titleConfig: AosSmallVideoCardTitleConfig = AosSmallVideoCardTitleConfig()
    var coverConfig: AosSmallVideoCardCoverConfig = AosSmallVideoCardCoverConfig()

    /**
     * At density 2.0 these defaults come to a 450×600 px card, 12 px side margins and an 8 px
     * radius. They are set only at construction, so a caller can override them afterward with the
     * same setters.
     */
    init {
        // 默认宽
        setWidth(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                225f,
                Resources.getSystem().displayMetrics,
            )
                .roundToInt(),
        )
        // 默认高
        setHeight(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                300f,
                Resources.getSystem().displayMetrics,
            )
                .roundToInt(),
        )
        // 默认内容左右边距 6dp
        setContentMarginLeftRight(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6f,
                Resources.getSystem().displayMetrics,
            )
                .roundToInt(),
        )
        // 默认圆角半径 4dp
        setRoundedCornerRadius(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                Resources.getSystem().displayMetrics,
            )
                .roundToInt(),
        )
        // 默认背景颜色
        setBackgroundColor("#0D161823".getColor())
    }
}
