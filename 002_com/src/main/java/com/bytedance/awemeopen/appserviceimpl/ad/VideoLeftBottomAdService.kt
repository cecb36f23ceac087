package com.bytedance.awemeopen.appserviceimpl.ad

import android.content.Context
import android.view.View
import com.bytedance.awemeopen.ad.serviceapi.AoVideoLeftBottomAdService
import com.bytedance.awemeopen.bizmodels.ad.IVideoLeftBottomAd
import com.bytedance.awemeopen.bizmodels.ad.VideoLeftBottomAdModel
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.ad.IVideoLeftBottomAdService
import com.bytedance.awemeopen.servicesapi.AoBdpServiceManager

/**
 * The ad card at the bottom left of ad videos, made by the host's AoVideoLeftBottomAdService.
 * Without it the card is empty and leaves the avatar to the feed.
 */
class VideoLeftBottomAdService : IVideoLeftBottomAdService {
    private val host get() = AoBdpServiceManager.getService(AoVideoLeftBottomAdService::class.java)

    override fun isAdAvailable(): Boolean = host?.isAdAvailable() == true

    /** An ad video: an ad item with ad data and no live room. */
    override fun checkIsAd(aweme: Aweme): Boolean =
        aweme.isAd && aweme.cellRoom == null && !aweme.rawAdData.isNullOrEmpty()

    override fun getAdModel(aweme: Aweme): VideoLeftBottomAdModel = VideoLeftBottomAdModel(aweme.aid, aweme.rawAdData)

    override fun createAd(): IVideoLeftBottomAd =
        host?.takeIf { it.isAdAvailable() }?.createVideoLeftBottomAd() ?: NoVideoLeftBottomAd

    /** Keeps no page state. */
    override fun onRecycle() = Unit

    private object NoVideoLeftBottomAd : IVideoLeftBottomAd {
        override fun createView(context: Context?): View? = null

        override fun avatarClickInterceptor(): Boolean = false

        override fun showAvatarFollowIcon(): Boolean = true
    }
}
