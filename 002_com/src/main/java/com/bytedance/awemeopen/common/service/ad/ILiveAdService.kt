/*
 * Contract for a live ad service: it checks availability, tells whether an Aweme is an ad, creates
 * container ads and returns a non-null owner model even for a null owner id.
 */
package com.bytedance.awemeopen.common.service.ad

import android.content.Context
import com.bytedance.awemeopen.bizmodels.ad.IFitContainerAd
import com.bytedance.awemeopen.bizmodels.ad.LiveAdOwnerModel
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.IAoService
import com.bytedance.awemeopen.common.service.base.IRecyclable

interface ILiveAdService : IAoService, IRecyclable {

    fun isAdAvailable(): Boolean

    fun checkIsAd(aweme: Aweme): Boolean

    fun createAd(context: Context): IFitContainerAd

    fun getOwnerModel(ownerId: String?): LiveAdOwnerModel

}
