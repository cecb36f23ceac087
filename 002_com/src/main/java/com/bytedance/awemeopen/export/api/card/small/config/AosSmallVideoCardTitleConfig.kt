/*
 * Sets the default title text of the small card through the base text-config setters at
 * construction.
 */
package com.bytedance.awemeopen.export.api.card.small.config

import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import com.bytedance.awemeopen.export.api.card.base.config.AosBaseVideoCardTextConfig
import kotlin.math.roundToInt

class AosSmallVideoCardTitleConfig : AosBaseVideoCardTextConfig() {

    /**
     * The size is passed as a bare 17, and the base setter decides its unit. The bottom margin is
     * converted from 6dp with system density, giving 18 px at density 3.0.
     */
    init {
        // 默认字体大小
        setTextSize(17)
        // 默认文字颜色
        setTextColor(Color.WHITE)
        // 默认最大行数
        setMaxLines(2)
        // 默认文字末尾省略方式
        setEllipsize(TextUtils.TruncateAt.END)
        // 默认标题下边距6dp
        setMarginBottom(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6f,
                Resources.getSystem().displayMetrics,
            )
                .roundToInt(),
        )
    }
}
