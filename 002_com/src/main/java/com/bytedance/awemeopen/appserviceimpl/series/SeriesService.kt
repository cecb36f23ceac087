/*
 * Routes every series request through one helper, send, which runs the blocking SeriesRepo call on
 * the IO pool and posts the resulting AoCodeResult back to the UI thread. Each public method only
 * builds the repo call from its arguments and adapts the callback to send's plain function type.
 * No state is kept between calls, and the Context parameters are accepted but never read.
 */
package com.bytedance.awemeopen.appserviceimpl.series

import android.content.Context
import com.bytedance.awemeopen.common.service.series.ISeriesService
import com.bytedance.awemeopen.domain.base.repo.RepoResult
import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.domain.series.SeriesHomePageResponse
import com.bytedance.awemeopen.domain.series.SeriesPriceResponse
import com.bytedance.awemeopen.domain.series.SeriesRecommendResponse
import com.bytedance.awemeopen.domain.series.SeriesReportRecordResponse
import com.bytedance.awemeopen.domain.series.SeriesRepo
import com.bytedance.awemeopen.domain.series.SeriesWatchRecordResponse
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.support.AoCodeResult

/**
 * Series requests through SeriesRepo on the IO pool; each result is delivered once on the main
 * thread, a failure with the server's code or -1.
 */
class SeriesService : ISeriesService {

    /**
     * The request lambda is called inside the IO task, not at the call site, so the repo call
     * never runs on the caller's thread. The failure branch drops the exception and keeps only the
     * code.
     */
    private fun <T> send(request: () -> RepoResult<T>, deliver: (AoCodeResult<T>) -> Unit) {
        AoPool.executeIO {
            request().then(
                success = { data -> AoPool.runOnUIThread { deliver(AoCodeResult.success(data)) } },
                fail = { _, code -> AoPool.runOnUIThread { deliver(AoCodeResult.failure(code)) } }
            )
        }
    }

    /**
     * Receiver-style callbacks get the result both as receiver and as argument, hence
     * it.callback(it). lockSeq and unlockNum pass straight into the detail request.
     */
    override fun getSeriesDetail(
        seriesId: Long,
        page: Int,
        count: Int,
        lockSeq: Int,
        unlockNum: Int,
        hostUid: String,
        callback: AoCodeResult<SeriesDetailResponse>.(AoCodeResult<SeriesDetailResponse>) -> Unit
    ) = send({ SeriesRepo.detail(seriesId, page, count, lockSeq, unlockNum, hostUid) }) { it.callback(it) }

    /**
     * Only seriesId and tagId reach the repo; the context goes nowhere.
     */
    override fun seriesRecommend(
        context: Context,
        seriesId: Long,
        tagId: Long,
        callback: AoCodeResult<SeriesRecommendResponse>.(AoCodeResult<SeriesRecommendResponse>) -> Unit
    ) = send({ SeriesRepo.recommend(seriesId, tagId) }) { it.callback(it) }

    /**
     * This callback already has send's plain function type, so it is passed on unchanged.
     */
    override fun seriesGetPrice(
        context: Context,
        seriesId: Long,
        episodeId: Long,
        hostUid: String,
        callback: (AoCodeResult<SeriesPriceResponse>) -> Unit
    ) = send({ SeriesRepo.price(seriesId, episodeId, hostUid) }, callback)

    /**
     * seq and lockSeq are both passed through as given.
     */
    override fun reportRecord(
        context: Context,
        seriesId: Long,
        episodeId: Long,
        seq: Int,
        lockSeq: Int,
        callback: AoCodeResult<SeriesReportRecordResponse>.(AoCodeResult<SeriesReportRecordResponse>) -> Unit
    ) = send({ SeriesRepo.reportRecord(seriesId, episodeId, seq, lockSeq) }) { it.callback(it) }

    /**
     * count, cpmType and position go to the repo in that order, and the answer reuses the
     * report-record response type.
     */
    override fun reportCpm(
        context: Context,
        seriesId: Long,
        episodeId: Long,
        count: Int,
        cpmType: Int,
        position: Int,
        callback: AoCodeResult<SeriesReportRecordResponse>.(AoCodeResult<SeriesReportRecordResponse>) -> Unit
    ) = send({ SeriesRepo.reportCpm(seriesId, episodeId, count, cpmType, position) }) { it.callback(it) }

    /**
     * No series id is sent; SeriesRepo.watchRecord takes no arguments.
     */
    override fun seriesWatchRecord(
        context: Context,
        callback: AoCodeResult<SeriesWatchRecordResponse>.(AoCodeResult<SeriesWatchRecordResponse>) -> Unit
    ) = send({ SeriesRepo.watchRecord() }) { it.callback(it) }

    /**
     * purchaseSeriesId and extra may be null and are passed on as they are; the preloader calls
     * the same repo method with nulls and zeros.
     */
    override fun seriesHomepage(
        context: Context,
        purchaseSeriesId: Long?,
        extra: Map<String, List<Long>>?,
        reqType: Long,
        cursor: Long,
        callback: AoCodeResult<SeriesHomePageResponse>.(AoCodeResult<SeriesHomePageResponse>) -> Unit
    ) = send({ SeriesRepo.homepage(purchaseSeriesId, extra, reqType, cursor) }) { it.callback(it) }
}
