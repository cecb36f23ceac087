/*
 * Binds the item's description into the description view and keeps a local expanded flag in step
 * with the model. The view's tap event toggles the flag, every bind resets it to narrow, and a
 * detach resets it when it is expanded. The view follows the model's expand value to change its
 * line limit.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.desc

import android.content.Context
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.information.text.TextElementEvent
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig

/**
 * Description of the item. A tap expands or narrows it; the item's episode of a mix is prefixed
 * when the item belongs to one and the page config shows mix episodes. Detaching narrows it again.
 */
class DescElement(context: Context, val vm: FeedCardVMInterface) :
    BaseElement<TextElementEvent, DescModel, DescElementView, FeedItemEntity>(context) {

    /**
     * Mirror of the last value sent to the model. The toggle reads it, so change it only through
     * setExpand, or the flag and the view will disagree.
     */
    private var expanded = false

    override fun createEvent() = TextElementEvent()
    override fun createModel() = DescModel()
    override fun createView() = DescElementView(context, event, model)
    override fun elementPriority(): IElementPriority = InformationElementPriority.Desc

    override fun onCreate() {
        // Registered once, when the element is created. Each tap flips the current state: narrow
        // becomes expanded, and a second tap makes it narrow again.
        event.observeTextClick { setExpand(!expanded) }
    }

    override fun onBind(data: FeedItemEntity) {
        // Both conditions are needed for the episode prefix. An item outside any mix, a config
        // that is not a FeedPageConfig, or the switch being off all fall back to the plain desc.
        val withEpisode = data.aweme.mixInfo != null && (config as? FeedPageConfig)?.showDescWithMixEpisode == true
        val desc = if (withEpisode) data.aweme.getDescWithMixEpisode() else data.aweme.desc
        if (desc.isEmpty()) {
            hide()
            return
        }
        tryShow()
        view.setDesc(desc)
        // Resets the state after the new text is set, so a reused element does not carry the
        // previous item's expanded state.
        setExpand(false)
    }

    override fun onDetach() {
        if (expanded) setExpand(false)
    }

    /**
     * The single place that updates both the local flag and the model, which keeps the two equal.
     */
    private fun setExpand(expand: Boolean) {
        expanded = expand
        model.setDescExpand(expand)
    }
}
