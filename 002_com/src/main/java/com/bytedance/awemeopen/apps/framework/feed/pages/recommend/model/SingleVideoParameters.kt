package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.export.api.impression.IImpression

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
)
