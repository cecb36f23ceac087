/*
 * Holds settings for the horizontal card: an event page, a nested small card config and a
 * background color.
 */
package com.bytedance.awemeopen.export.api.card.horscroll.config

import com.bytedance.awemeopen.export.api.card.small.config.AosSmallVideoCardConfig
import com.bytedance.awemeopen.export.api.utils.kts.getColor

class AosHorScrollVideoCardConfig(var eventPage: String) {

    /**
     * This is built once from the constructor value, so later changes to eventPage do not reach
     * it.
     */
    var smallCardConfig = AosSmallVideoCardConfig(eventPage)

    var backgroundColor = "#FFFFFF".getColor()
}
