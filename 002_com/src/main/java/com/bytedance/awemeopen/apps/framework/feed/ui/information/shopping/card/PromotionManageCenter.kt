/*
 * getDetailPromotions first checks an in-memory cache keyed by item id. When an entry is fresh and
 * nocache is false, it answers at once on the caller's own thread. Otherwise it builds the query,
 * runs the GET on the IO pool, stores a successful result with a new timestamp, and posts success
 * or failure to the main thread. The map is concurrent because the IO thread writes it while
 * callers read it.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card

import android.os.SystemClock
import com.bytedance.awemeopen.bizmodels.base.ApiResult
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion
import com.bytedance.awemeopen.domain.base.repo.ApiRepo
import com.bytedance.awemeopen.domain.base.repo.OPEN_AWEME_BASE_URL
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.google.gson.annotations.SerializedName
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads the full product data of an item's shopping anchor for the big shopping card. The request
 * runs on the IO pool and the callbacks run on the main thread. A loaded list is kept per item for
 * AoShoppingCardSettingsConfig.shopCommodityExpireDuration ms and served again unless nocache.
 */
object PromotionManageCenter {

    /**
     * A getter, so the base URL is read on each request rather than fixed when the object is
     * created.
     */
    private val DETAIL_PROMOTIONS_URL get() =
        "$OPEN_AWEME_BASE_URL/aweme/open/export_sdk/ecom/detail_promotions"

    /**
     * time holds SystemClock.elapsedRealtime at store time, which does not move with changes to
     * the wall clock.
     */
    private class CacheEntry(val promotions: List<DetailPromotion>, val time: Long)

    private val cache = ConcurrentHashMap<String, CacheEntry>()

    class DetailPromotionsResponse : ApiResult() {
        @SerializedName("promotions")
        var promotions: List<DetailPromotion>? = null
    }

    fun getDetailPromotions(
        groupId: String,
        authorId: String,
        enterFrom: String?,
        nocache: Boolean,
        detailPromotionSuccess: (List<DetailPromotion>) -> Unit,
        detailPromotionFailure: (Exception?) -> Unit
    ) {
        if (!nocache) {
            val cached = cache[groupId]
            // Example: with a 60000 ms expiry, an entry stored at 10000 is served up to 69999 and
            // fetched again from 70000 on.
            if (cached != null &&
                SystemClock.elapsedRealtime() - cached.time < AoShoppingCardSettingsConfig.shopCommodityExpireDuration
            ) {
                detailPromotionSuccess(cached.promotions)
                return
            }
        }
        // enter_from carries the caller's value only when the settings switch allows it, otherwise
        // null. nocache is sent as 1 or 0.
        val params = mapOf(
            "item_id" to groupId,
            "author_open_id" to authorId,
            "enter_from" to if (AoShoppingCardSettingsConfig.requestDetailPromotionEnterFrom) enterFrom else null,
            "nocache" to if (nocache) 1 else 0
        )
        AoPool.executeIO {
            // A nocache request still refreshes the cache on success. A null promotions list is
            // cached and delivered as empty. A failure leaves any older entry untouched.
            ApiRepo.get(DETAIL_PROMOTIONS_URL, params, DetailPromotionsResponse::class.java).then(
                success = { response ->
                    val promotions = response.promotions.orEmpty()
                    cache[groupId] = CacheEntry(promotions, SystemClock.elapsedRealtime())
                    AoPool.runOnUIThread { detailPromotionSuccess(promotions) }
                },
                fail = { e, _ -> AoPool.runOnUIThread { detailPromotionFailure(e) } }
            )
        }
    }
}
