/*
 * Gives each series endpoint a request method that sends its arguments through ApiRepo and returns
 * a RepoResult typed by the matching response class. The reads (detail, recommend, price,
 * watchRecord, homepage) call ApiRepo.get with a key-to-value map and the extra "data" argument.
 * The two reports call ApiRepo.postJson with a JSONObject body and no "data" argument. The object
 * holds no state between calls, so the methods can be called in any order.
 */
package com.bytedance.awemeopen.domain.series

import com.bytedance.awemeopen.domain.base.repo.ApiRepo
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.base.repo.OPEN_AWEME_BASE_URL
import com.bytedance.awemeopen.domain.base.repo.RepoResult
import org.json.JSONObject

/** Series (short drama) requests. Blocking. */
object SeriesRepo {
    /**
     * Each URL is a getter, so its string is built again from OPEN_AWEME_BASE_URL on every read
     * instead of being fixed once.
     */
    private val BASE get() = "$OPEN_AWEME_BASE_URL/aweme/open/export_sdk/series"
    private val DETAIL_URL get() = "$BASE/detail"
    private val RECOMMEND_URL get() = "$BASE/recommend"
    private val PRICE_URL get() = "$BASE/price"
    private val REPORT_RECORD_URL get() = "$BASE/report_record"
    private val REPORT_CPM_URL get() = "$BASE/report_cpm"
    private val WATCH_RECORD_URL get() = "$BASE/watch_record"
    private val HOMEPAGE_URL get() = "$BASE/homepage"

    /**
     * All six values go out as given under snake_case keys, and nothing here checks or defaults
     * them, so page 0 or count 0 reaches the server unchanged.
     */
    fun detail(seriesId: Long, page: Int, count: Int, lockSeq: Int, unlockNum: Int, hostUid: String): RepoResult<SeriesDetailResponse> =
        ApiRepo.get(
            DETAIL_URL,
            mapOf(
                "series_id" to seriesId, "page" to page, "count" to count, "lock_seq" to lockSeq,
                "unlock_num" to unlockNum, "host_uid" to hostUid
            ),
            SeriesDetailResponse::class.java, "data"
        )

    fun recommend(seriesId: Long, tagId: Long): RepoResult<SeriesRecommendResponse> =
        ApiRepo.get(RECOMMEND_URL, mapOf("series_id" to seriesId, "tag_id" to tagId), SeriesRecommendResponse::class.java, "data")

    fun price(seriesId: Long, episodeId: Long, hostUid: String): RepoResult<SeriesPriceResponse> =
        ApiRepo.get(
            PRICE_URL, mapOf("series_id" to seriesId, "episode_id" to episodeId, "host_uid" to hostUid),
            SeriesPriceResponse::class.java, "data"
        )

    /**
     * For example, seriesId 7, episodeId 9, seq 3 and lockSeq 5 give the body
     * {"series_id":7,"episode_id":9,"seq":3,"lock_seq":5}.
     */
    fun reportRecord(seriesId: Long, episodeId: Long, seq: Int, lockSeq: Int): RepoResult<SeriesReportRecordResponse> =
        ApiRepo.postJson(
            REPORT_RECORD_URL,
            JSONObject().put("series_id", seriesId).put("episode_id", episodeId).put("seq", seq).put("lock_seq", lockSeq),
            SeriesReportRecordResponse::class.java
        )

    /**
     * JSONObject.put returns the same object, which is why the five puts can be chained into one
     * body.
     */
    fun reportCpm(seriesId: Long, episodeId: Long, count: Int, cpmType: Int, position: Int): RepoResult<SeriesReportRecordResponse> =
        ApiRepo.postJson(
            REPORT_CPM_URL,
            JSONObject().put("series_id", seriesId).put("episode_id", episodeId).put("count", count)
                .put("cpm_type", cpmType).put("position", position),
            SeriesReportRecordResponse::class.java
        )

    fun watchRecord(): RepoResult<SeriesWatchRecordResponse> =
        ApiRepo.get(WATCH_RECORD_URL, emptyMap(), SeriesWatchRecordResponse::class.java, "data")

    /**
     * A purchaseSeriesId of 0 is sent as null, the same as passing null. An empty extra map also
     * becomes null, and a non-empty one becomes one Gson JSON string, so mapOf("k" to listOf(1L,
     * 2L)) becomes {"k":[1,2]}. reqType and cursor go out unchanged.
     */
    fun homepage(purchaseSeriesId: Long?, extra: Map<String, List<Long>>?, reqType: Long, cursor: Long): RepoResult<SeriesHomePageResponse> =
        ApiRepo.get(
            HOMEPAGE_URL,
            mapOf(
                "purchase_series_id" to purchaseSeriesId?.takeIf { it != 0L },
                "extra" to extra?.takeIf { it.isNotEmpty() }?.let { GsonHolder.gson.toJson(it) },
                "req_type" to reqType, "cursor" to cursor
            ),
            SeriesHomePageResponse::class.java, "data"
        )
}
