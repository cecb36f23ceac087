/*
 * Adapts a horizontal-scroll video card to ICardViewWrapper, with getView returning the card's
 * asView result.
 */
package com.bytedance.awemeopen.awemesdk.ee

import android.view.View
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card.ICardViewWrapper
import com.bytedance.awemeopen.export.api.card.horscroll.IAosHorScrollVideoCard

internal class HozScrollVideoCardViewWrapper(card: IAosHorScrollVideoCard) : ICardViewWrapper {
    private val videoCard: IAosHorScrollVideoCard = card

    override fun getView(): View {
        return this.videoCard.asView()
    }
}
