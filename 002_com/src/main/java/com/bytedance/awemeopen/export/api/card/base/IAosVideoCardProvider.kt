/*
 * Builds either card kind from its own config object and returns the matching card interface, so a
 * caller chooses the card kind by the method it calls.
 */
package com.bytedance.awemeopen.export.api.card.base

import com.bytedance.awemeopen.export.api.card.horscroll.IAosHorScrollVideoCard
import com.bytedance.awemeopen.export.api.card.horscroll.config.AosHorScrollVideoCardConfig
import com.bytedance.awemeopen.export.api.card.middle.IAosMiddleVideoCard
import com.bytedance.awemeopen.export.api.card.middle.config.AosMiddleVideoCardConfig

/** Creates the video cards a host can place in its own pages. */
interface IAosVideoCardProvider {
    fun createMiddleVideoCardView(config: AosMiddleVideoCardConfig): IAosMiddleVideoCard

    fun createHorScrollVideoCardView(config: AosHorScrollVideoCardConfig): IAosHorScrollVideoCard
}
