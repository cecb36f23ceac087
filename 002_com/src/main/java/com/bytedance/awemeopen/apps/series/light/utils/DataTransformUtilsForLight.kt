/*
 * Converts a series detail response from the domain layer into the exported light-mode series
 * detail. It copies album fields with fixed defaults and turns episode packs into episode entries,
 * dropping episodes whose displayForbidden is 1. transformSeriesData is the entry point: it builds
 * the result object, then fills its album info and episode list in place through the private
 * helpers. The public single-episode overload applies the same copy and filter rules to one
 * EpisodeInfo.
 */
package com.bytedance.awemeopen.apps.series.light.utils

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
     * The Boolean is false only when the album is flagged display-forbidden; then the detail
     * carries seriesInvalid = true, a fixed error message and an empty episode list.
     */
    fun transformSeriesData(response: SeriesDetailResponse): Pair<OpenSeriesDetail, Boolean> {
        val detail = OpenSeriesDetail()
        detail.openAlbumInfo = OpenSeriesInfo()
        detail.openEpisodeInfo = arrayListOf()

        // The == true check sends a null album info or a null flag to the copy branch, which then
        // fills in defaults.
        if (response.openAlbumInfo?.isSeriesDisplayForbidden == true) {
            detail.openAlbumInfo.seriesInvalid = true
            detail.errorMsg = "获取不到短剧信息"

            return Pair(detail, false)
        } else {
            val seriesInfo = detail.openAlbumInfo
            transSeriesInfo(seriesInfo, response.openAlbumInfo)
            val episodeInfoList = detail.openEpisodeInfo
            val episodePack = response.episodePacks
            transEpisodeInfo(episodeInfoList, episodePack)
        }

        return Pair(detail, true)
    }

    /**
     * Missing values get defaults: counts 0, lockIndex 3, wathchedIndex 0, adUnlockNum 1, and
     * charge and device flags false. For example, a null albumInfoCombo yields lockIndex 3 and an
     * empty cover list.
     */
    private fun transSeriesInfo(seriesInfo: OpenSeriesInfo?, albumInfoCombo: OpenAlbumInfo?) {
        seriesInfo?.albumId = albumInfoCombo?.albumInfo?.albumId
        seriesInfo?.title = albumInfoCombo?.albumInfo?.title
        seriesInfo?.seqsCount = albumInfoCombo?.albumInfo?.seqsCount ?: 0
        seriesInfo?.latestSeqsCount = albumInfoCombo?.albumInfo?.latestSeqsCount ?: 0
        seriesInfo?.lockIndex = albumInfoCombo?.lockIndex ?: 3
        seriesInfo?.wathchedIndex = albumInfoCombo?.wathchedIndex ?: 0
        seriesInfo?.adUnlockNum = albumInfoCombo?.adUnlockNum ?: 1
        seriesInfo?.chargeSeq = albumInfoCombo?.chargeSeq ?: null
        seriesInfo?.isChargeSeries = albumInfoCombo?.isChargeSeries ?:false
        seriesInfo?.isMultiDeviceLimit = albumInfoCombo?.isMultiDeviceLimit ?: false
        // Reached from transformSeriesData only when the flag is not true, so this stores false or
        // null.
        seriesInfo?.seriesInvalid = albumInfoCombo?.isSeriesDisplayForbidden
        val photos = arrayListOf<SeriesPhotoInfo>()
        albumInfoCombo?.albumInfo?.coverInfoList?.forEach {
            val photo = SeriesPhotoInfo()
            photo.width = it.width
            photo.height = it.height
            // A null cover URL becomes an empty string rather than null.
            photo.url = it.url ?: ""
            photo.style = it.style
            photos.add(photo)
        }

        seriesInfo?.coverInfoList = photos
    }

    /**
     * Appends to the caller's list in place, keeping pack order; packs without episodeInfo are
     * skipped.
     */
    private fun transEpisodeInfo(
        episodeInfoList: ArrayList<OpenEpisodeInfo>,
        episodePacks: MutableList<EpisodeInfoPack>?,
    ) {
        episodePacks?.forEach {
            val episode = it.episodeInfo
            if (episode != null) {
                val episodeInfo = OpenEpisodeInfo()
                episodeInfo.episodeId = episode.episodeId
                episodeInfo.albumId = episode.albumId
                episodeInfo.title = episode.title
                episodeInfo.intro = episode.intro
                episodeInfo.duration = episode.duration
                episodeInfo.seq = episode.seq
                val coverPhotos = arrayListOf<SeriesPhotoInfo>()
                episode.coverInfoList?.forEach { info ->
                    val photo = SeriesPhotoInfo()
                    photo.width = info.width
                    photo.height = info.height
                    photo.url = info.url ?: ""
                    photo.style = info.style
                    coverPhotos.add(photo)
                }
                episodeInfo.coverInfoList = coverPhotos
                episodeInfo.episodeInvalid = episode.displayForbidden == 1
                // Forbidden episodes are dropped, so every entry added here has episodeInvalid
                // false.
                if (episode.displayForbidden != 1) {
                    episodeInfoList.add(episodeInfo)
                }
            }
        }
    }

    /**
     * Returns null for a null input or when displayForbidden is 1; any other value, such as 0 or
     * 2, yields the converted episode.
     */
    fun transEpisodeInfo(episodeInfo: EpisodeInfo?): OpenEpisodeInfo? {
        if (episodeInfo == null) {
            return null
        }
        val openEpisodeInfo = OpenEpisodeInfo()
        openEpisodeInfo.episodeId = episodeInfo.episodeId
        openEpisodeInfo.albumId = episodeInfo.albumId
        openEpisodeInfo.title = episodeInfo.title
        openEpisodeInfo.intro = episodeInfo.intro
        openEpisodeInfo.duration = episodeInfo.duration
        openEpisodeInfo.seq = episodeInfo.seq
        val coverPhotos = arrayListOf<SeriesPhotoInfo>()
        episodeInfo.coverInfoList?.forEach { info ->
            val photo = SeriesPhotoInfo()
            photo.width = info.width
            photo.height = info.height
            photo.url = info.url ?: ""
            photo.style = info.style
            coverPhotos.add(photo)
        }
        openEpisodeInfo.coverInfoList = coverPhotos
        openEpisodeInfo.episodeInvalid = episodeInfo.displayForbidden == 1
        if (episodeInfo.displayForbidden != 1) {
            return openEpisodeInfo
        }
        return null
    }
}
