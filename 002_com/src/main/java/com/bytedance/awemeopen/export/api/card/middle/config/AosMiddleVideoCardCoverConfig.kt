/*
 * Sets the cover size from the orientation when the config is created, then a fixed bottom margin.
 */
package com.bytedance.awemeopen.export.api.card.middle.config

import android.content.res.Resources
import android.util.TypedValue
import android.view.ViewGroup
import com.bytedance.awemeopen.export.api.card.base.config.AosBaseVideoCardCoverConfig
import kotlin.math.roundToInt

class AosMiddleVideoCardCoverConfig(

    val orientation: Int

): AosBaseVideoCardCoverConfig() {

    var marginBottom: Int = 0

    init {
        // 1: portrait
        if (orientation == 1) {
            // With orientation 1 the cover fills the parent's width and has a 193 dp height, which
            // is 386 px at density 2.0.
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 193F, Resources.getSystem().displayMetrics).roundToInt()
        } else {
            // Any other orientation value gets a fixed 225 by 300 dp box, which is 450 by 600 px
            // at density 2.0.
            width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 225F, Resources.getSystem().displayMetrics).roundToInt()
            height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300F, Resources.getSystem().displayMetrics).roundToInt()
        }

        // This replaces the 0 initializer, because init runs after property initializers.
        marginBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F, Resources.getSystem().displayMetrics).roundToInt()
    }

}
