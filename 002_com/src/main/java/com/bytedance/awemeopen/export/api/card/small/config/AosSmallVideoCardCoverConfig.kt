/*
 * Extends the base cover config with a mutable bottom shadow start color, whose default comes from
 * getColor.
 */
package com.bytedance.awemeopen.export.api.card.small.config

import com.bytedance.awemeopen.export.api.card.base.config.AosBaseVideoCardCoverConfig
import com.bytedance.awemeopen.export.api.utils.kts.getColor

class AosSmallVideoCardCoverConfig : AosBaseVideoCardCoverConfig() {

    var bottomShadowStartColor = "#80000000".getColor()

}
