/*
 * Binds the item's risk warning to a text element with no tap handling. On each bind, onBind
 * either sets the risk model's content as the text or hides the element.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.warning

import android.content.Context
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.information.text.TextElementEvent
import com.bytedance.awemeopen.apps.framework.feed.ui.information.text.TextElementModel
import com.bytedance.awemeopen.apps.framework.feed.ui.information.text.TextElementView

/** Risk warning of the item (its risk model's content), shown only when the item is flagged. */
class WarningElement(context: Context) :
    BaseElement<TextElementEvent, TextElementModel, TextElementView, FeedItemEntity>(context) {

    override fun createEvent() = TextElementEvent()
    override fun createModel() = TextElementModel()
    /**
     * 12sp text at most two lines high; longer warnings are cut at the end with an ellipsis.
     */
    override fun createView() = TextElementView(context, event, model, 12f, 2)
    override fun elementPriority(): IElementPriority = InformationElementPriority.Warning

    override fun onBind(data: FeedItemEntity) {
        val risk = data.aweme.awemeRiskModel
        val content = risk?.content
        // Shown only when all three hold: the risk model exists, its isWarn flag is set, and its
        // content is non-empty. Any one failing hides the element.
        if (risk == null || !risk.isWarn || content.isNullOrEmpty()) {
            hide()
            return
        }
        tryShow()
        model.setText(content)
    }
}
