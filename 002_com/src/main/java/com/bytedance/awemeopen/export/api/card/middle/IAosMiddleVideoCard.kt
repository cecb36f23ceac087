/*
 * Declares what a single-video middle card offers: rendering from a model or from one id, and
 * registering its click listener.
 */
package com.bytedance.awemeopen.export.api.card.middle

import com.bytedance.awemeopen.export.api.card.base.IAosVideoCard
import com.bytedance.awemeopen.export.api.card.middle.uimodel.AosMiddleVideoCardModel

interface IAosMiddleVideoCard: IAosVideoCard {

    fun renderWithModel(model: AosMiddleVideoCardModel)

    fun renderWithAwemeId(awemeId: String)

    fun setOnCardClickListener(listener: OnMiddleCardClickListener)
}
