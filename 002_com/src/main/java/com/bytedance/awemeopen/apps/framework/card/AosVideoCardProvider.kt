/*
 * Builds the two kinds of video cards as views and returns them typed as their exported card
 * interfaces. Both use AoContext's application as the view context, not a host activity.
 */
package com.bytedance.awemeopen.apps.framework.card

import com.bytedance.awemeopen.apps.framework.card.view.AosHorScrollVideoCardView
import com.bytedance.awemeopen.apps.framework.card.view.AosMiddleVideoCardView
import com.bytedance.awemeopen.export.api.card.horscroll.IAosHorScrollVideoCard
import com.bytedance.awemeopen.export.api.card.horscroll.config.AosHorScrollVideoCardConfig
import com.bytedance.awemeopen.export.api.card.middle.IAosMiddleVideoCard
import com.bytedance.awemeopen.export.api.card.middle.config.AosMiddleVideoCardConfig
import com.bytedance.awemeopen.infra.base.context.AoContext

/** Creates the video cards a host puts into its own pages. */
object AosVideoCardProvider {

    /**
     * Each call creates a new view; nothing is cached.
     */
    fun createMiddleVideoCardView(config: AosMiddleVideoCardConfig): IAosMiddleVideoCard =
        AosMiddleVideoCardView(AoContext.getApplication(), config)

    fun createHorScrollVideoCardView(config: AosHorScrollVideoCardConfig): IAosHorScrollVideoCard =
        AosHorScrollVideoCardView(AoContext.getApplication(), config)
}
