/*
 * Cover model for the small card. It changes only the inherited border defaults: the width comes
 * from 0.5dp at system density, and the color from getColor.
 */
package com.bytedance.awemeopen.export.api.card.small.uimodel

import android.content.res.Resources
import android.util.TypedValue
import com.bytedance.awemeopen.export.api.card.base.uimodel.AosVideoCardCoverModel
import com.bytedance.awemeopen.export.api.utils.kts.getColor
import kotlin.math.roundToInt

class AosSmallVideoCardCoverModel : AosVideoCardCoverModel() {

    /**
     * 0.5dp rounds to 1 px at density 1.0, since roundToInt rounds 0.5 up, and to 2 px at density
     * 3.0.
     */
    init {
        // 默认内部边框分割线0.5dp
        setBorderWidth(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                0.5f,
                Resources.getSystem().displayMetrics,
            )
                .roundToInt(),
        )
        // 默认内部边框颜色#1E161823
        setBorderColor("#1E161823".getColor())
    }
}
