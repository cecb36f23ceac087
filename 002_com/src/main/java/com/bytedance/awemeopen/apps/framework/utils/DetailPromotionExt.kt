package com.bytedance.awemeopen.apps.framework.utils

import com.bytedance.awemeopen.bizmodels.feed.base.UrlModel
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.DetailPromotion

/** The images chosen for cards (elasticImages), else the product images; null when neither has any. */
fun DetailPromotion.preferredImages(): List<UrlModel>? =
    elasticImages?.takeIf { it.isNotEmpty() } ?: images?.takeIf { it.isNotEmpty() }

/** The short title when there is one, else the full title. */
fun DetailPromotion.shortTitle(): String? = shortTitle?.takeIf { it.isNotEmpty() } ?: title

/**
 * Products of the platform's own shops carry its shop data; a product with a known source but
 * without it is sold on a third-party platform.
 */
fun DetailPromotion.isThirdParty(): Boolean = toutiao == null && promotionSource != 0

/** Whether the product's flash sale is running now (begin and end are in seconds). */
fun DetailPromotion.isGoodInSecKill(): Boolean {
    val secKill = toutiao?.secKillInfo ?: return false
    val now = System.currentTimeMillis() / 1000
    return secKill.skuMinPrice > 0 && now >= secKill.beginTime && now < secKill.endTime
}
