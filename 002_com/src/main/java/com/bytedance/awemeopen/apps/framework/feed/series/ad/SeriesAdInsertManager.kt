/*
 * Takes a page of series episode items, inserts ad items into it, then prunes some of those ads.
 * Nothing changes when the config is disabled or the input is empty. Otherwise the album's
 * chargeSeq and lockIndex choose one of three inserters. The result then goes through three drop
 * passes in a fixed order: adjacent ads, the ad-encourage unlock points, then the charge boundary.
 * Each pass takes the previous pass's output.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.ad

import com.bytedance.awemeopen.apps.framework.AosSeriesExtConfig
import com.bytedance.awemeopen.apps.framework.feed.series.ad.insert.AdEncourageSeriesAlbumAdInserter
import com.bytedance.awemeopen.apps.framework.feed.series.ad.insert.ChargeSeriesAlbumAdInserter
import com.bytedance.awemeopen.apps.framework.feed.series.ad.insert.FreeSeriesAlbumAdInserter
import com.bytedance.awemeopen.domain.series.OpenAlbumInfo
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.export.api.series.SeriesDrawAdConfig
import com.bytedance.awemeopen.infra.base.log.AoLogger

class SeriesAdInsertManager {
    companion object {
        private const val TAG = "SeriesAdInsertManager"
    }

    /**
     * This getter reads AosSeriesExtConfig on every access, so a change to enable takes effect on
     * the next call.
     */
    private val config: SeriesDrawAdConfig
        get() = AosSeriesExtConfig.seriesDrawAdConfig()

    /**
     * 规则: 插入优先级为 低价试看信息流广告 > 付费短剧信息流广告 > 免费短剧信息流广告
     */
    fun insertAdForNewSeriesPageList(
        list: List<SeriesItemEntity>,
        info: OpenAlbumInfo,
        lastChargeSeq: Int? = null,
    ): List<SeriesItemEntity> {
        if (!config.enable) {
            // 功能未开启, 不插入广告
            AoLogger.d(TAG, "insertAdForNewSeriesPageList() >>> skip for func not enable")
            return list
        }
        if (list.isEmpty()) {
            AoLogger.d(TAG, "insertAdForNewSeriesPageList() >>> skip for empty input list")
            return list
        }
        //插入广告
        val listAfterInsertAd = if (info.chargeSeq > 0 && info.lockIndex > 0) {
            // 优先插入低价试看信息流广告
            ChargeSeriesAlbumAdInserter(info).insertAd(list)
        } else if (info.chargeSeq > 0) {
            // 插入付费短剧信息流广告
            ChargeSeriesAlbumAdInserter(info).insertAd(list)
        } else if (info.lockIndex > 0) {
            // 插入激励短剧信息流广告
            AdEncourageSeriesAlbumAdInserter(info).insertAd(list)
        } else {
            // 插入免费(非付费、非激励)短剧信息流广告
            FreeSeriesAlbumAdInserter().insertAd(list)
        }

        // 连续信息流广告丢弃策略
        val listAfterDropContinuousAd = dropContinuousDrawAd(listAfterInsertAd)

        // 激励短剧插入广告丢弃策略: 根据解锁间隔配置
        val listAfterDropAdForAdEncourage = dropDrawAdForAdEncourageScene(listAfterDropContinuousAd,
            info)

        // 付费短剧插入广告丢弃策略: 第一部分从上一集未解锁到这一集的第一张广告可以掉
        return dropDrawAdForChargeScene(listAfterDropAdForAdEncourage, info, lastChargeSeq)
    }

    /**
     * 连续信息流广告丢弃策略
     */
    private fun dropContinuousDrawAd(
        list: List<SeriesItemEntity>,
    ): List<SeriesItemEntity> {
        var continuousAdDropped = false
        // Only the first ad that directly follows another ad is removed, and every item after it
        // is kept. For example, [E, A, A, A] becomes [E, A, A]. indexOf returns the first equal
        // element, so items that are equal are all checked at that first position.
        return list.filter { item ->
            if (continuousAdDropped) {
                true
            } else {
                var dropped = false
                val index = list.indexOf(item)
                val preIndex = index - 1
                if (preIndex >= 0) {
                    // 出现AA的情况
                    dropped = item.isAd && list[preIndex].isAd
                }
                if (dropped) {
                    continuousAdDropped = true
                    false
                } else {
                    true
                }
            }
        }
    }

    // 激励短剧插入广告丢弃策略: 根据解锁间隔配置
    private fun dropDrawAdForAdEncourageScene(
        list: List<SeriesItemEntity>,
        info: OpenAlbumInfo,
    ): List<SeriesItemEntity> {
        val lockIndex = info.lockIndex
        val adUnlockNum = info.adUnlockNum.toInt()
        if (lockIndex <= 0 || adUnlockNum <= 0) {
            // 非激励场景 直接返回数据
            return list
        }
        // 将list倒序之后 再查询list第一个非广告 currentSeq的情况
        val lastNonDrawAd = list.reversed().first { !it.isAd }
        val maxSeq = lastNonDrawAd.currentSeq
        // 根据lockIndex 查询出所有解锁位置后面一个seq
        val unlockNext = (0..(maxSeq - lockIndex) / adUnlockNum).map { lockIndex + it * adUnlockNum }
        // 查询出所有需要丢弃广告的集合
        val dropList = list.filterIndexed { index, item ->
            val preIndex = index - 1
            // An ad is marked when the item just before it has one of those unlock seqs, such as
            // an ad directly after episode 8.
            item.isAd && preIndex >= 0 && unlockNext.contains(list[preIndex].currentSeq.toLong())
        }
        // 过滤出符合条件的集合
        return list.filter { !dropList.contains(it) }
    }

    //  付费短剧插入广告丢弃策略: 第一部分从上一集未解锁到这一集的第一张广告可以掉
    private fun dropDrawAdForChargeScene(
        list: List<SeriesItemEntity>,
        info: OpenAlbumInfo,
        lastChargeSeq: Int?,
    ): List<SeriesItemEntity> {
        if (lastChargeSeq == null) {
            // 出现新上级的情况，不丢弃广告
            return list
        }

        // 查询出来需要丢弃第一张广告的集数
        val dropFirstCurrentSeq = (info.lockIndex - lastChargeSeq).toInt()
        // 找打第一个需要丢弃park 集数的位置
        val startIndex = list.indexOfFirst {
            !it.isAd && it.currentSeq == dropFirstCurrentSeq
        }
        val firstDrawIndex = startIndex + 1
        // If no episode matches, indexOfFirst returns -1, so firstDrawIndex becomes 0 and a
        // leading ad at position 0 is the one checked.
        if (list.size <= firstDrawIndex || firstDrawIndex < 0) {
            // 集合大小不符合条件
            return list
        }
        // 获取第一张广告
        val first = list[firstDrawIndex]
        if (!first.isAd) {
            // 第一个非广告 直接返回数据
            return list
        }
        // 丢弃第一张广告
        val res = list.toMutableList()
        // remove deletes the first element equal to first, and only that one.
        res.remove(first)
        return res
    }
}
