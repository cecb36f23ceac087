package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card

import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.ShoppingCardInfo
import com.bytedance.awemeopen.common.service.ecom.IEcomService
import com.bytedance.awemeopen.infra.base.log.AoLogger

/**
 * Runs once the user is logged in: opens the product's internal flow when the card has one, else
 * its detail page, both with the element's report parameters added. While the ecom panel is open
 * it drives the video scaling and pauses or resumes the player through the element.
 */
class ShoppingCardElementClickAction(
    private val shoppingCardInfo: ShoppingCardInfo?,
    private val element: ShoppingCardElement
) : () -> Unit {
    override fun invoke() {
        val info = shoppingCardInfo ?: return
        val ecomService = AoServiceManager.get<IEcomService>()
        val onClose = { element.onPanelClose() }
        val onShowHeightChange = { showHeight: Float, totalHeight: Float ->
            element.updateScalingParams(showHeight, totalHeight)
        }
        val onExpandedStateChange = { isOpen: Boolean -> element.onPanelExpandedStateChange(isOpen) }
        val internalFlowSchema = info.internalFlowSchema
        val detailUrl = info.detailUrl
        when {
            !internalFlowSchema.isNullOrEmpty() -> ecomService.openInternalFlow(
                element.getActivity(), element.handleInternalFlowSchema(internalFlowSchema),
                onClose, onShowHeightChange, onExpandedStateChange
            )
            !detailUrl.isNullOrEmpty() -> ecomService.openECMallDetail(
                element.getActivity(), element.handleProductDetailSchema(detailUrl),
                onClose, onShowHeightChange, onExpandedStateChange
            )
            else -> AoLogger.w("ShoppingCardElement", "no schema for promotion ${info.promotionId}")
        }
    }
}

/**
 * Keeps the loaded products on the element. When the switch point was reached while the request
 * was running, the big card is shown now. A response arriving after the element was unbound (the
 * request flag cleared) is dropped.
 */
class ShoppingCardElementPromotionSuccess(private val element: ShoppingCardElement) :
    (List<DetailPromotion>) -> Unit {
    override fun invoke(promotions: List<DetailPromotion>) {
        if (!element.isGetPromotioning) return
        element.isGetPromotioning = false
        element.isGotPromotionSuccess = true
        element.promotionList = promotions
        if (element.needShowCommerceCard) {
            element.isTimeToChangeBigCardStyle()
        }
    }
}

/** Clears the request flag so a later trigger (a seek, the next bind) can ask again. */
class ShoppingCardElementPromotionFailure(private val element: ShoppingCardElement) :
    (Exception?) -> Unit {
    override fun invoke(e: Exception?) {
        element.isGetPromotioning = false
        AoLogger.e("ShoppingCardElement", "get detail promotions failed", e)
    }
}
