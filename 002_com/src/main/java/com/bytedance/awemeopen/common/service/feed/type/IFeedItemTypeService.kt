package com.bytedance.awemeopen.common.service.feed.type

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.IAoService

/**
 * Tells what kind of feed item an aweme is.
 */
interface IFeedItemTypeService : IAoService {
    fun isVideoType(aweme: Aweme): Boolean

    /** A video the host inserted into the feed. */
    fun isHostVideoType(aweme: Aweme): Boolean

    fun isLiveTypeNormal(aweme: Aweme): Boolean

    fun isLiveTypeAd(aweme: Aweme): Boolean

    fun isPhotoAndNotStoryType(aweme: Aweme): Boolean
}
