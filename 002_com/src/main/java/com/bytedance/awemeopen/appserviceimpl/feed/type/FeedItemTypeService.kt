package com.bytedance.awemeopen.appserviceimpl.feed.type

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.AwemeUtils
import com.bytedance.awemeopen.common.service.feed.type.IFeedItemTypeService

/**
 * Kinds of feed item, from the aweme's own data: a live item carries a cell room (an ad one when
 * it is an ad), a photo item has the photo aweme type, a host video is flagged by the host.
 */
class FeedItemTypeService : IFeedItemTypeService {

    override fun isVideoType(aweme: Aweme): Boolean =
        aweme.cellRoom == null && !AwemeUtils.isPhoto(aweme) && aweme.video != null

    override fun isHostVideoType(aweme: Aweme): Boolean = aweme.isHostVideo

    override fun isLiveTypeNormal(aweme: Aweme): Boolean = aweme.cellRoom != null && !aweme.isAd

    override fun isLiveTypeAd(aweme: Aweme): Boolean = aweme.cellRoom != null && aweme.isAd

    override fun isPhotoAndNotStoryType(aweme: Aweme): Boolean = AwemeUtils.isPhoto(aweme) && !aweme.isStory
}
