/*
 * Passes the promotion at the card's current position to an optional close callback, ignoring
 * rapid repeat clicks.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card

import android.view.View
import com.bytedance.awemeopen.apps.framework.utils.NoDoubleClickUtils
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion

class PreloadCommerceCardClickListener(
        private val view: View,
        private val card: AwemeFeedProductCard,
        private val onClickCloseListener: ((detailPromotion: DetailPromotion) -> Unit)?
    ) :
    View.OnClickListener {

    /**
     * Ignores double clicks, otherwise hands the promotion at the card's current position to the close listener.
     */
    override fun onClick(v: View) {
        // The double-click check uses the constructor's view, not the clicked v.
        if (NoDoubleClickUtils.isDoubleClick(view)) {
            return
        }
        val position = card.currentPos ?: return
        // getOrNull turns a position outside the list into a silent no-op rather than an
        // exception.
        val promotion = card.detailPromotionList?.getOrNull(position) ?: return
        onClickCloseListener?.invoke(promotion)
    }
}
