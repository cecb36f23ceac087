/*
 * Fetches the details of a set of awemes by id from the multi_detail endpoint in one blocking GET
 * and reports the outcome through a PreloadAwemeCallback. request builds the query and fetches the
 * body. It parses the body into a FeedItemList and the optional filter_items block. When enabled,
 * it records the filtered ids in AosFilteredPrivacyAwemeCachePool. It then calls onSuccess or
 * onFail. The companion helpers join ids into the comma separated form the query uses.
 */
package com.bytedance.awemeopen.domain.feed.preload.aweme

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.ContentSdkFilterItems
import com.bytedance.awemeopen.bizmodels.feed.FeedItemList
import com.bytedance.awemeopen.domain.base.repo.BaseParamOpt
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.base.repo.OPEN_AWEME_BASE_URL
import com.bytedance.awemeopen.domain.base.repo.getLogId
import com.bytedance.awemeopen.domain.base.repo.toException
import com.bytedance.awemeopen.domain.base.template.PreloadAwemeCallback
import com.bytedance.awemeopen.infra.base.net.AoNet
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Fetches awemes by id, blocking; call it off the main thread. With [recordFilteredPrivacy] the
 * ids the server filtered out are remembered, so they are not requested again.
 */
class AosAwemeRequesterImpl(private val recordFilteredPrivacy: Boolean) {

    fun request(
        awemeIds: List<String>,
        ext: String? = null,
        otherAids: String? = null,
        secAwemeIds: List<String>? = null,
        enterFrom: String? = null,
        floatExtra: Map<String, String?>? = null,
        orderAids: String? = null,
        specContent: String? = null,
        requestFrom: String? = null,
        callback: PreloadAwemeCallback?,
    ) {
        // Empty ids are dropped before joining, so ["1", "", "2"] gives aweme_ids "1,2". An empty
        // ext becomes null, and so does a secAwemeIds list holding only empty strings. floatExtra
        // is sent as a JSON object string.
        val url = BaseParamOpt.parse(
            MULTI_DETAIL_URL, mapOf(
                "aweme_ids" to list2ids(awemeIds.filter { it.isNotEmpty() }),
                "cache_aids" to ext?.takeIf { it.isNotEmpty() },
                "other_aids" to otherAids,
                "sec_aweme_ids" to secAwemeIds?.filter { it.isNotEmpty() }?.takeIf { it.isNotEmpty() }?.let { list2ids(it) },
                "enter_from" to enterFrom,
                "float_extra" to floatExtra?.let { org.json.JSONObject(it).toString() },
                "order_aids" to orderAids,
                "spec_content" to specContent,
                "request_from" to requestFrom,
            )
        )
        try {
            val response = AoNet.get(url)
            // On a failed response, the error is the transport's throwable when there is one,
            // otherwise a RuntimeException carrying the HTTP code and log id.
            if (!response.isSuccessful) {
                val e = response.throwable?.toException()
                    ?: RuntimeException("code=${response.code}, logId=${response.getLogId()}")
                callback?.onFail(e, response.code)
                return
            }
            // A body that is not a JSON object makes this cast throw, and the catch below reports
            // it with code -1.
            val json = JsonParser.parseString(response.stringBody()) as JsonObject
            val list = GsonHolder.gson.fromJson(json, FeedItemList::class.java)
            val filter = json.get("filter_items")?.let { GsonHolder.gson.fromJson(it, ContentSdkFilterItems::class.java) }
            // Filtered ids are recorded before status_code is checked, so they are kept even when
            // the server reports a failure.
            if (recordFilteredPrivacy) {
                filter?.items?.forEach { item -> item.itemId?.takeIf { it.isNotEmpty() }?.let { AosFilteredPrivacyAwemeCachePool.add(it) } }
            }
            if (list.status_code != 0) {
                callback?.onFail(RuntimeException("status_code=${list.status_code}, ${list.status_msg}"), list.status_code)
                return
            }
            // A missing items array reaches the callback as an empty list.
            callback?.onSuccess(list.items ?: emptyList(), filter)
        } catch (e: Exception) {
            // Parse errors and network exceptions end here with code -1.
            callback?.onFail(e, -1)
        }
    }

    companion object {
        /**
         * A getter, so the base URL is read again on each use.
         */
        private val MULTI_DETAIL_URL get() = "$OPEN_AWEME_BASE_URL/aweme/open/export_sdk/aweme/multi_detail"

        /**
         * Nulls are dropped: ["1", null, "2"] gives "1,2", and an empty list gives "".
         */
        fun list2ids(ids: List<String?>): String = ids.filterNotNull().joinToString(",")

        fun awemeList2ids(awemes: List<Aweme>): String = list2ids(awemes.map { it.aid })
    }
}
