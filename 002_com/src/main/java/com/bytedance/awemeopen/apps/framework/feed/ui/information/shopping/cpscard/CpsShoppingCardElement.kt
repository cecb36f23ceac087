/*
 * Binds the item's CPS product to a one-line, 14sp text element and opens the product's detail
 * link on tap. onBind either hides the element or stores the link and sets the text. The tap
 * handler reads that stored link when the tap happens, and onUnBind clears it, so a tap with
 * nothing bound does nothing. Teenager mode hides the product as well.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.cpscard

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.information.text.TextElementEvent
import com.bytedance.awemeopen.apps.framework.feed.ui.information.text.TextElementModel
import com.bytedance.awemeopen.apps.framework.feed.ui.information.text.TextElementView
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface

/**
 * CPS product of the item: its title and price (in cents, shown in yuan); a tap opens the product
 * detail through the host. Items without a titled product hide it.
 */
class CpsShoppingCardElement(
    val activity: Activity,
    val lifecycleOwner: LifecycleOwner?,
    val vm: FeedCardVMInterface
) : BaseElement<TextElementEvent, TextElementModel, TextElementView, FeedItemEntity>(activity) {

    /**
     * Link opened on tap, set only by a bind that shows the product; null or empty makes a tap do
     * nothing.
     */
    private var detailUrl: String? = null

    override fun createEvent() = TextElementEvent()
    override fun createModel() = TextElementModel()
    override fun createView() = TextElementView(context, event, model, 14f)
    override fun elementPriority(): IElementPriority = InformationElementPriority.CpsShoppingCard

    override fun onCreate() {
        // Registered once, this handler reads detailUrl when the tap happens, so it follows
        // whatever item is bound at that time.
        event.observeTextClick {
            val url = detailUrl
            if (!url.isNullOrEmpty()) AosExtConfig.handleScheme(activity, url)
        }
    }

    override fun onBind(data: FeedItemEntity) {
        val product = data.aweme.getCpsShoppingCardInfo().productDetail
        val title = product?.title
        // Hides in teenager mode even when the product has a title.
        if (product == null || title.isNullOrEmpty() || vm.pageConfig.isTeenagerModel) {
            detailUrl = null
            hide()
            return
        }
        detailUrl = product.detailUrl
        tryShow()
        // For example, a price of 1999 shows as "title  ¥19.99"; a price of 0 or below shows the
        // title alone.
        model.setText(if (product.price > 0) "$title  ¥%.2f".format(product.price / 100.0) else title)
    }

    override fun onUnBind() {
        detailUrl = null
    }
}
