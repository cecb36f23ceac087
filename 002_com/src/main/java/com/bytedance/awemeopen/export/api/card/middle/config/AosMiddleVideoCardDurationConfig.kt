/*
 * Sets the text style for the middle card's duration label: white, single line, cut with an
 * ellipsis at the end, with small bottom and right margins in pixels.
 */
package com.bytedance.awemeopen.export.api.card.middle.config

import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import com.bytedance.awemeopen.export.api.card.base.config.AosBaseVideoCardTextConfig
import kotlin.math.roundToInt

class AosMiddleVideoCardDurationConfig: AosBaseVideoCardTextConfig() {

    var marginRight: Int = 0

    init {
        textSize = 12
        textColor = Color.WHITE
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        includeFontPadding = false
        // marginBottom comes from the base text config, while marginRight is declared here. Both
        // are 6 dp, for example 18 px at density 3.0.
        marginBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, Resources.getSystem().displayMetrics).roundToInt()
        marginRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, Resources.getSystem().displayMetrics).roundToInt()
    }
}
