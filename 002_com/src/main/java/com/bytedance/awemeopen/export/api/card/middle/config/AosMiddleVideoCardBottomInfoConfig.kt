/*
 * Styles the middle card's bottom info row, with spacing converted from dp to pixels when the
 * object is built.
 */
package com.bytedance.awemeopen.export.api.card.middle.config

import android.content.res.Resources
import android.util.TypedValue
import com.bytedance.awemeopen.export.api.utils.kts.getColor
import kotlin.math.roundToInt

class AosMiddleVideoCardBottomInfoConfig {

    var textSize: Int = 12

    var textColor: Int = "#59161823".getColor()

    /**
     * This uses the system display density, so 8 dp at density 2.625 becomes 21 px. textSize above
     * is stored as given and not converted.
     */
    var itemSpanMargin: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F, Resources.getSystem().displayMetrics).roundToInt()

    var marginBottom: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F, Resources.getSystem().displayMetrics).roundToInt()
}
