/*
 * Contract for an ad service that builds container ads under a reuse key, recognizes ad entries
 * among Aweme items and supplies request parameters; it is also an IAoService and IRecyclable.
 */
package com.bytedance.awemeopen.common.service.ad

import android.content.Context
import com.bytedance.awemeopen.bizmodels.ad.CsjAdScene
import com.bytedance.awemeopen.bizmodels.ad.IFitContainerAd
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.IAoService
import com.bytedance.awemeopen.common.service.base.IRecyclable

interface ICsjAdService : IAoService, IRecyclable{

    fun createAd(context: Context, reuseKey: String): IFitContainerAd

    fun isAdAvailable(): Boolean

    fun checkIsAd(aweme: Aweme): Boolean

    /**
     * Returns a non-null map of string parameters for the given category.
     */
    fun getAdRequestParams(category: String): Map<String, String>

    fun initAd(context: Context, userId: String, scene: CsjAdScene, width: Int, height: Int)
}
