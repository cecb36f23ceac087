/*
 * Gathers the middle card's per-part configs; the orientation passed in sets the cover size for
 * the life of this object. The init block replaces the base defaults for height, side margin and
 * background.
 */
package com.bytedance.awemeopen.export.api.card.middle.config

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import com.bytedance.awemeopen.export.api.card.base.config.AosBaseVideoCardConfig
import kotlin.math.roundToInt

class AosMiddleVideoCardConfig(
    var eventPage: String,
    val orientation: Int
) : AosBaseVideoCardConfig() {

    var titleConfig = AosMiddleVideoCardTitleConfig()

    /**
     * The cover receives the same orientation, so its width and height are fixed once built.
     */
    var coverConfig = AosMiddleVideoCardCoverConfig(orientation)

    var durationConfig = AosMiddleVideoCardDurationConfig()

    var bottomInfoConfig = AosMiddleVideoCardBottomInfoConfig()

    var showCountConfig = CountShowConfig.SHOW_PRAISE_COUNT

    /**
     * This runs after the base constructor and the initializers above, so these values override
     * what the base set.
     */
    init {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        contentMarginLeftRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, Resources.getSystem().displayMetrics).roundToInt()
        backgroundColor = Color.WHITE
    }
}
