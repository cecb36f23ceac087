/*
 * Shows the author's nickname as "@nickname" in a text element and sends taps to the author page.
 * onBind keeps the bound item, the tap handler reads it when the tap happens, and onUnBind clears
 * it. A tap with nothing bound is ignored.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.username

import android.app.Activity
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.AuthorPageHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.information.text.TextElementEvent
import com.bytedance.awemeopen.apps.framework.feed.ui.information.text.TextElementModel
import com.bytedance.awemeopen.apps.framework.feed.ui.information.text.TextElementView
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface

/**
 * "@nickname" of the author; a tap opens the author's page. In a multi-tab home the name is a bit
 * larger, as the tabs leave less room for the rest of the card.
 */
class UserNameElement(val activity: Activity, val vm: FeedCardVMInterface, val isMultiTab: Boolean) :
    BaseElement<TextElementEvent, TextElementModel, TextElementView, FeedItemEntity>(activity) {

    /**
     * The bound item, read by the tap handler; null outside a bind.
     */
    private var data: FeedItemEntity? = null

    override fun createEvent() = TextElementEvent()
    override fun createModel() = TextElementModel()
    /**
     * 17sp in a multi-tab home, 16sp otherwise.
     */
    override fun createView() = TextElementView(context, event, model, if (isMultiTab) 17f else 16f)
    override fun elementPriority(): IElementPriority = InformationElementPriority.UserName

    override fun onCreate() {
        event.observeTextClick {
            // The labelled return leaves only the tap handler, so a tap with no bound item does
            // nothing.
            val aweme = data?.aweme ?: return@observeTextClick
            AuthorPageHelper.forwardToAuthorPage(activity, vm, aweme, false)
        }
    }

    override fun onBind(data: FeedItemEntity) {
        // Stored before the nickname check, so the item stays held even when the element hides.
        this.data = data
        val nickname = data.aweme.author?.nickname
        // Both a missing author and a null or empty nickname hide the element.
        if (nickname.isNullOrEmpty()) {
            hide()
            return
        }
        tryShow()
        // For example, the nickname Ann shows as "@Ann".
        model.setText("@$nickname")
    }

    override fun onUnBind() {
        data = null
    }
}
