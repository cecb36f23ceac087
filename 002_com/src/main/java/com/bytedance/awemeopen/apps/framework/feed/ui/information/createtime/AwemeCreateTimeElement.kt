/*
 * Shows how long ago the item was published as a text element. Each bind either hides the element,
 * or shows it and puts a relative time string into the shared text model, which the text view
 * displays.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.createtime

import android.content.Context
import android.text.format.DateUtils
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.information.text.TextElementEvent
import com.bytedance.awemeopen.apps.framework.feed.ui.information.text.TextElementModel
import com.bytedance.awemeopen.apps.framework.feed.ui.information.text.TextElementView
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface

/**
 * Publish time of the item, relative to now ("3 hours ago"); createTime is in seconds. Hidden when
 * the item has no time or in teenager mode.
 */
class AwemeCreateTimeElement(context: Context, val vm: FeedCardVMInterface) :
    BaseElement<TextElementEvent, TextElementModel, TextElementView, FeedItemEntity>(context) {

    override fun createEvent() = TextElementEvent()
    override fun createModel() = TextElementModel()
    override fun createView() = TextElementView(context, event, model, 12f)
    override fun elementPriority(): IElementPriority = InformationElementPriority.AwemeCreateTime

    override fun onBind(data: FeedItemEntity) {
        val createTime = data.aweme.createTime
        // A zero or negative createTime counts as missing. The check comes before tryShow and
        // returns before the text is touched, so a hidden element keeps whatever text it last had.
        if (createTime <= 0L || vm.pageConfig.isTeenagerModel) {
            hide()
            return
        }
        tryShow()
        // createTime is in seconds, so it is scaled to ms to match currentTimeMillis.
        // MINUTE_IN_MILLIS as the minimum resolution reports the span in minutes or coarser, never
        // in seconds. The string is built only on bind, so it does not advance while the item
        // stays on screen.
        model.setText(
            DateUtils.getRelativeTimeSpanString(
                createTime * 1000L, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS
            )
        )
    }
}
