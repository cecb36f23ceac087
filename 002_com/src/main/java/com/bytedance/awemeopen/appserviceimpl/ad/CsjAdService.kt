package com.bytedance.awemeopen.appserviceimpl.ad

import android.content.Context
import com.bytedance.awemeopen.ad.serviceapi.AoCsjAdService
import com.bytedance.awemeopen.bizmodels.ad.CsjAdScene
import com.bytedance.awemeopen.bizmodels.ad.IFitContainerAd
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.ad.ICsjAdService
import com.bytedance.awemeopen.servicesapi.AoBdpServiceManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Full-screen (fit container) feed ads, made by the host's AoCsjAdService. Each page registers its
 * scene and size under its page key through initAd; the key then names the page's ads and request
 * parameters. Without a working ad SDK an ad item is skipped.
 */
class CsjAdService : ICsjAdService {
    private class PageAd(val scene: CsjAdScene, val width: Int, val height: Int)

    private val pages = ConcurrentHashMap<String, PageAd>()

    private val host get() = AoBdpServiceManager.getService(AoCsjAdService::class.java)

    override fun isAdAvailable(): Boolean = host?.isAdAvailable() == true

    /** An item is an ad when the server marked it as one and sent its ad data. */
    override fun checkIsAd(aweme: Aweme): Boolean = aweme.isAd && !aweme.rawAdData.isNullOrEmpty()

    override fun initAd(context: Context, userId: String, scene: CsjAdScene, width: Int, height: Int) {
        pages[userId] = PageAd(scene, width, height)
    }

    /** A page not registered yet, or not laid out, gets a feed ad of the screen's size. */
    override fun createAd(context: Context, reuseKey: String): IFitContainerAd {
        val metrics = context.resources.displayMetrics
        val page = pages[reuseKey]
        val width = page?.width?.takeIf { it > 0 } ?: metrics.widthPixels
        val height = page?.height?.takeIf { it > 0 } ?: metrics.heightPixels
        return host?.takeIf { it.isAdAvailable() }
            ?.createFitContainerAd(context, page?.scene ?: CsjAdScene.FIT_CONTAINER_FEED, width, height)
            ?: SkippedFitContainerAd()
    }

    /** Empty while the ad SDK can't show ads, so the server places none. */
    override fun getAdRequestParams(category: String): Map<String, String> {
        if (!isAdAvailable()) return emptyMap()
        val params = linkedMapOf("ad_category" to category)
        pages[category]?.let {
            params["ad_scene"] = it.scene.name.lowercase()
            params["ad_width"] = it.width.toString()
            params["ad_height"] = it.height.toString()
        }
        return params
    }

    override fun onRecycle() {
        pages.clear()
    }
}
