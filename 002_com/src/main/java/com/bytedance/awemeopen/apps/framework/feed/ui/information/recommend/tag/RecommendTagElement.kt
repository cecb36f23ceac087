/*
 * Shows a per-item label from the page config. On each bind the item's aid is looked up in
 * recommendTagText, and the element either hides, or shows the text through the shared text model.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.recommend.tag

import android.app.Activity
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.information.text.TextElementEvent
import com.bytedance.awemeopen.apps.framework.feed.ui.information.text.TextElementModel
import com.bytedance.awemeopen.apps.framework.feed.ui.information.text.TextElementView
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface

/**
 * Tag the host gives an item in the page config's recommendTagText, keyed by the item's aid; items
 * without a tag hide it.
 */
class RecommendTagElement(val activity: Activity, val vm: FeedCardVMInterface) :
    BaseElement<TextElementEvent, TextElementModel, TextElementView, FeedItemEntity>(activity) {

    override fun createEvent() = TextElementEvent()
    override fun createModel() = TextElementModel()
    override fun createView() = TextElementView(context, event, model, 12f)
    override fun elementPriority(): IElementPriority = InformationElementPriority.RecommendTag

    override fun onBind(data: FeedItemEntity) {
        // A missing or empty entry for the aid falls into the hide branch, the same as an item the
        // host gave no tag.
        val tag = vm.pageConfig.recommendTagText.optString(data.aweme.aid)
        if (tag.isNullOrEmpty()) {
            hide()
            return
        }
        // The element is shown before the text is set. A hidden element keeps its last text, but
        // that text is not displayed.
        tryShow()
        model.setText(tag)
    }
}
