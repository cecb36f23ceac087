package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.export.api.impression.IImpression
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.IFeedPageListener

/** Parameters of a video shown alone as a card, outside a feed list. */
class SingleVideoParameters(
    itemView: View,
    parent: ViewGroup,
    cardVM: FeedCardVMInterface,
    activity: Activity?,
    pageOwner: AosPageOwner,
    impression: IImpression,
    bottomMargin: () -> Int
) : AosFeedGroupParameters(
    itemView, parent, cardVM, activity, pageOwner, impression, bottomMargin = bottomMargin
) {
    /** The host's listener of this card, read by getFeedPageListener(); null until the card sets it. */
    var cardPageListener: IFeedPageListener? = null
        private set

    fun setFeedPageListener(listener: IFeedPageListener?) {
        cardPageListener = listener
    }
}
