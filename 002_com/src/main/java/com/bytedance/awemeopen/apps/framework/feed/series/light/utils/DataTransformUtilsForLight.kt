/*
 * Converts series and episode domain data into the exported open-API models. transformSeriesData
 * is the entry point. It creates a detail with empty album info and an empty episode list, and
 * returns early with seriesInvalid and an error message when the album is display-forbidden.
 * Otherwise it fills the album fields and appends one entry per displayable episode. The public
 * transEpisodeInfo handles a single episode and returns null for missing or forbidden ones, and
 * the private overload applies the same rule to a list of packs. Each cover photo copies width,
 * height and style and turns a null URL into an empty string.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.light.utils

import com.bytedance.awemeopen.domain.series.EpisodeInfo
import com.bytedance.awemeopen.domain.series.EpisodeInfoPack
import com.bytedance.awemeopen.domain.series.OpenAlbumInfo
import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.export.api.series.light.OpenEpisodeInfo
import com.bytedance.awemeopen.export.api.series.light.OpenSeriesDetail
import com.bytedance.awemeopen.export.api.series.light.OpenSeriesInfo
import com.bytedance.awemeopen.export.api.series.light.SeriesPhotoInfo

object DataTransformUtilsForLight {

    /**
     * The result always has non-null album info and a non-null episode list, so callers get an
     * empty list rather than null, even on the forbidden path.
     */
    fun transformSeriesData(response: SeriesDetailResponse): OpenSeriesDetail {
        val series = OpenSeriesDetail()
        series.openAlbumInfo = OpenSeriesInfo()
        series.openEpisodeInfo = arrayListOf()
        if (response.openAlbumInfo?.isSeriesDisplayForbidden == true) {
            series.openAlbumInfo.seriesInvalid = true
            series.errorMsg = "获取不到短剧信息"
            return series
        }
        with(series) {
            transSeriesInfo(this.openAlbumInfo, response.openAlbumInfo)
            transEpisodeInfo(this.openEpisodeInfo, response.episodePacks)
        }
        return series
    }

    /**
     * Forbidden episodes return null, so any returned object has episodeInvalid set to false.
     */
    fun transEpisodeInfo(episodeInfo: EpisodeInfo?): OpenEpisodeInfo? {
        if (episodeInfo != null) {
            with(episodeInfo) {
                val openEpisodeInfo = OpenEpisodeInfo()
                openEpisodeInfo.episodeId = episodeId
                openEpisodeInfo.albumId = albumId
                openEpisodeInfo.title = title
                openEpisodeInfo.intro = intro
                openEpisodeInfo.duration = duration
                openEpisodeInfo.seq = seq
                val coverInfo: MutableList<SeriesPhotoInfo> = mutableListOf()
                // Cover elements are non-null here, unlike the nullable elements handled in the
                // list overload.
                coverInfoList?.forEach { cover ->
                    val seriesPhoto = SeriesPhotoInfo()
                    cover.let {
                        seriesPhoto.width = it.width
                        seriesPhoto.height = it.height
                        seriesPhoto.url = it.url ?: ""
                        seriesPhoto.style = it.style
                    }
                    coverInfo.add(seriesPhoto)
                }
                openEpisodeInfo.coverInfoList = coverInfo
                openEpisodeInfo.episodeInvalid = displayForbidden == 1
                // Episodes forbidden for display are not exposed
                return if (displayForbidden == 1) {
                    null
                } else {
                    openEpisodeInfo
                }
            }
        }
        return null
    }

    /**
     * Packs with no episode info or with displayForbidden equal to 1 add nothing, and the rest
     * keep their source order; for example, three packs with the second one forbidden append two
     * entries.
     */
    private fun transEpisodeInfo(
        episodeInfos: ArrayList<OpenEpisodeInfo>,
        seriesDetailEpisodePacks: List<EpisodeInfoPack>?
    ) {
        seriesDetailEpisodePacks?.forEach { episodeInfoPack ->
            episodeInfoPack.episodeInfo?.let { episodeInfo ->
                val openEpisodeInfo = OpenEpisodeInfo()
                openEpisodeInfo.episodeId = episodeInfo.episodeId
                openEpisodeInfo.albumId = episodeInfo.albumId
                openEpisodeInfo.title = episodeInfo.title
                openEpisodeInfo.intro = episodeInfo.intro
                openEpisodeInfo.duration = episodeInfo.duration
                openEpisodeInfo.seq = episodeInfo.seq
                val coverInfo: MutableList<SeriesPhotoInfo> = mutableListOf()
                episodeInfo.coverInfoList?.forEach { cover ->
                    val seriesPhoto = SeriesPhotoInfo()
                    // A null cover still adds a SeriesPhotoInfo with its default fields, so the
                    // output keeps one entry per source element.
                    cover?.let {
                        seriesPhoto.width = it.width
                        seriesPhoto.height = it.height
                        seriesPhoto.url = it.url ?: ""
                        seriesPhoto.style = it.style
                    }
                    coverInfo.add(seriesPhoto)
                }
                openEpisodeInfo.coverInfoList = coverInfo
                if (episodeInfo.displayForbidden == 1) {
                    return@let
                }
                episodeInfos.add(openEpisodeInfo)
            }
        }
    }

    /**
     * When albumInfo is null, the fields with fallbacks take them (lockIndex 3, adUnlockNum 1,
     * watched index 0, counts 0, flags false), and the cover list is empty.
     */
    private fun transSeriesInfo(openSeriesInfo: OpenSeriesInfo?, albumInfo: OpenAlbumInfo?) {
        openSeriesInfo?.albumId = albumInfo?.albumInfo?.albumId
        openSeriesInfo?.title = albumInfo?.albumInfo?.title
        openSeriesInfo?.seqsCount = albumInfo?.albumInfo?.seqsCount ?: 0
        openSeriesInfo?.latestSeqsCount = albumInfo?.albumInfo?.latestSeqsCount ?: 0
        openSeriesInfo?.lockIndex = albumInfo?.lockIndex ?: 3L
        openSeriesInfo?.wathchedIndex = albumInfo?.wathchedIndex ?: 0L
        openSeriesInfo?.adUnlockNum = albumInfo?.adUnlockNum ?: 1L
        openSeriesInfo?.chargeSeq = albumInfo?.chargeSeq
        openSeriesInfo?.isChargeSeries = albumInfo?.isChargeSeries ?: false
        openSeriesInfo?.isMultiDeviceLimit = albumInfo?.isMultiDeviceLimit ?: false
        // This is copied without a default, so it stays null when album info or the flag is
        // absent.
        openSeriesInfo?.seriesInvalid = albumInfo?.isSeriesDisplayForbidden
        val coverInfo: MutableList<SeriesPhotoInfo> = mutableListOf()
        albumInfo?.albumInfo?.coverInfoList?.forEach { cover ->
            val seriesPhoto = SeriesPhotoInfo()
            cover?.let {
                seriesPhoto.width = it.width
                seriesPhoto.height = it.height
                seriesPhoto.url = it.url ?: ""
                seriesPhoto.style = it.style
            }
            coverInfo.add(seriesPhoto)
        }
        openSeriesInfo?.coverInfoList = coverInfo
    }
}
