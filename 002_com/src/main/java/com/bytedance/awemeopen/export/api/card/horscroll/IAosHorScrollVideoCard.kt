/*
 * Declares what a horizontally scrolling video card offers: rendering from a prepared model or
 * from a list of ids, and a click listener.
 */
package com.bytedance.awemeopen.export.api.card.horscroll

import com.bytedance.awemeopen.export.api.card.base.IAosVideoCard
import com.bytedance.awemeopen.export.api.card.horscroll.uimodel.AosHorScrollVideoCardModel

interface IAosHorScrollVideoCard: IAosVideoCard {

    fun renderWithModel(model: AosHorScrollVideoCardModel)

    fun renderWithAwemeId(awemeIds: List<String>)

    fun setOnCardClickListener(listener: OnHorScrollCardClickListener)

}
