package com.bytedance.awemeopen.common.service.series

import android.content.Context
import com.bytedance.awemeopen.common.service.IAoService
import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.domain.series.SeriesHomePageResponse
import com.bytedance.awemeopen.domain.series.SeriesPriceResponse
import com.bytedance.awemeopen.domain.series.SeriesRecommendResponse
import com.bytedance.awemeopen.domain.series.SeriesReportRecordResponse
import com.bytedance.awemeopen.domain.series.SeriesWatchRecordResponse
import com.bytedance.awemeopen.infra.support.AoCodeResult

/**
 * Series (short drama) requests. Each result comes back once through its callback, failures with
 * the error code. The result is passed both as receiver and as argument, so callers may write
 * `{ onSuccess { } }` or `{ result -> result.onSuccess { } }`.
 */
interface ISeriesService : IAoService {
    /**
     * One page of episodes of a series. lockSeq and unlockNum tell the server from which episode
     * the series is locked and how many episodes one unlock opens; hostUid is the host's user.
     */
    fun getSeriesDetail(
        seriesId: Long,
        page: Int,
        count: Int,
        lockSeq: Int,
        unlockNum: Int,
        hostUid: String,
        callback: AoCodeResult<SeriesDetailResponse>.(AoCodeResult<SeriesDetailResponse>) -> Unit
    )

    /**
     * The series to play after seriesId.
     */
    fun seriesRecommend(
        context: Context,
        seriesId: Long,
        tagId: Long,
        callback: AoCodeResult<SeriesRecommendResponse>.(AoCodeResult<SeriesRecommendResponse>) -> Unit
    )

    fun seriesGetPrice(
        context: Context,
        seriesId: Long,
        episodeId: Long,
        hostUid: String,
        callback: (AoCodeResult<SeriesPriceResponse>) -> Unit
    )

    /**
     * Reports the episode watched (its seq) and the series' lock seq, which an unlock moves on.
     */
    fun reportRecord(
        context: Context,
        seriesId: Long,
        episodeId: Long,
        seq: Int,
        lockSeq: Int,
        callback: AoCodeResult<SeriesReportRecordResponse>.(AoCodeResult<SeriesReportRecordResponse>) -> Unit
    )

    /**
     * Reports an ad shown in a series (cpmType 1 the rewarded ad that unlocks, 2 an ad between
     * episodes): its count (reward amount or cpm) and position.
     */
    fun reportCpm(
        context: Context,
        seriesId: Long,
        episodeId: Long,
        count: Int,
        cpmType: Int,
        position: Int,
        callback: AoCodeResult<SeriesReportRecordResponse>.(AoCodeResult<SeriesReportRecordResponse>) -> Unit
    )

    fun seriesWatchRecord(
        context: Context,
        callback: AoCodeResult<SeriesWatchRecordResponse>.(AoCodeResult<SeriesWatchRecordResponse>) -> Unit
    )

    /**
     * One page of the series homepage. reqType 0 refreshes, any other value loads more from
     * cursor.
     */
    fun seriesHomepage(
        context: Context,
        purchaseSeriesId: Long?,
        extra: Map<String, List<Long>>?,
        reqType: Long,
        cursor: Long,
        callback: AoCodeResult<SeriesHomePageResponse>.(AoCodeResult<SeriesHomePageResponse>) -> Unit
    )
}
