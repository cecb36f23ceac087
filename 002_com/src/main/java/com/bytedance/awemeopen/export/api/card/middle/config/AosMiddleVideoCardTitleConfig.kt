/*
 * Sets the text style for the middle card's title: up to two lines ending in an ellipsis, with
 * space above and below.
 */
package com.bytedance.awemeopen.export.api.card.middle.config

import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import com.bytedance.awemeopen.export.api.card.base.config.AosBaseVideoCardTextConfig
import com.bytedance.awemeopen.export.api.utils.kts.getColor
import kotlin.math.roundToInt

class AosMiddleVideoCardTitleConfig: AosBaseVideoCardTextConfig() {

    var marginTop: Int = 0

    init {
        textSize = 17
        textColor = "#161823".getColor()
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
        // Both margins are in pixels. At density 3.0 they give 24 px below and 48 px above.
        marginBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F, Resources.getSystem().displayMetrics).roundToInt()
        marginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, Resources.getSystem().displayMetrics).roundToInt()
    }
}
