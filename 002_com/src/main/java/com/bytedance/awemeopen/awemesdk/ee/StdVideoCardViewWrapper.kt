/*
 * Adapts a middle video card to ICardViewWrapper, with getView returning the card's asView result
 * for callers.
 */
package com.bytedance.awemeopen.awemesdk.ee

import android.view.View
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card.ICardViewWrapper
import com.bytedance.awemeopen.export.api.card.middle.IAosMiddleVideoCard

internal class StdVideoCardViewWrapper(card: IAosMiddleVideoCard) :
    ICardViewWrapper {
    private val videoCard: IAosMiddleVideoCard = card

    override fun getView(): View {
        return this.videoCard.asView()
    }
}
