/*
 * Contract for the ad shown at a video's lower left: availability, ad detection per Aweme, a
 * non-null ad model per Aweme and ad instances from createAd.
 */
package com.bytedance.awemeopen.common.service.ad

import com.bytedance.awemeopen.bizmodels.ad.IVideoLeftBottomAd
import com.bytedance.awemeopen.bizmodels.ad.VideoLeftBottomAdModel
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.IAoService
import com.bytedance.awemeopen.common.service.base.IRecyclable

interface IVideoLeftBottomAdService : IAoService, IRecyclable {
    fun isAdAvailable(): Boolean

    fun checkIsAd(aweme: Aweme): Boolean

    fun getAdModel(aweme: Aweme): VideoLeftBottomAdModel

    fun createAd(): IVideoLeftBottomAd
}
