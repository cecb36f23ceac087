/*
 * Converts series data into the SDK's own models. One path builds a home-page config from a JSON
 * object: an optional purchased series id and up to four channel lists of series ids keyed "1" to
 * "4". It then serialises the home-page part to JSON text with Gson. The other path copies a
 * series detail response field by field into wrapper objects and fills in defaults where album
 * fields are null.
 */
package com.bytedance.awemeopen.awemesdk.ee.utils

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.OpenEpisodeInfoWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.OpenSeriesDetailWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.OpenSeriesInfoWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.SeriesPhotoInfoWrapper
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.export.api.series.homepage.HomePageSeriesConfig
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig
import com.bytedance.awemeopen.export.api.series.light.OpenEpisodeInfo
import com.bytedance.awemeopen.export.api.series.light.OpenSeriesDetail
import com.bytedance.awemeopen.export.api.series.light.OpenSeriesInfo
import com.bytedance.awemeopen.infra.base.log.AoLogger
import org.json.JSONObject

internal object DataTransformUtils {

    fun transformSeriesHomeData(json: JSONObject?, appId: String, hideTitle: Boolean): SeriesHomePageConfig {
        val seriesHomePageConfig = SeriesHomePageConfig()
        seriesHomePageConfig.aid = appId

        val homePageSeriesConfig = HomePageSeriesConfig()
        homePageSeriesConfig.hideTitle = hideTitle
        val channelMap = mutableMapOf<String, List<Long>>()

        // With null JSON, the home-page part carries only hideTitle; no purchase id or channel map
        // is set.
        if (json != null) {

            // A value that is not a Long, such as an Integer, fails the cast. The exception is
            // swallowed here, so purchaseSeriesId stays unset instead of aborting the whole
            // transform.
            try {
                if (json.has("purchase_series_id")) {
                    val purchaseInfo: Any? = json["purchase_series_id"]
                    homePageSeriesConfig.purchaseSeriesId = purchaseInfo as Long
                }
            } catch (ignore: Throwable) {

            }

            getChannelSeriesId(json, channelMap, "channel1_series_id", "1")
            getChannelSeriesId(json, channelMap, "channel2_series_id", "2")
            getChannelSeriesId(json, channelMap, "channel3_series_id", "3")
            getChannelSeriesId(json, channelMap, "channel4_series_id", "4")
        }
        // An empty map leaves the config's map at its default, so channels with no usable ids are
        // left out rather than stored as empty lists.
        if (channelMap.isNotEmpty()) {
            homePageSeriesConfig.map = channelMap
        }

        seriesHomePageConfig.homeSeriesConfig = homePageSeriesConfig
        // The Gson text is produced after map is assigned, so it includes the channel lists.
        seriesHomePageConfig.homepageSeries = GsonHolder.getGson().toJson(homePageSeriesConfig)
        return seriesHomePageConfig
    }


    /**
     * Copies the Long elements of the array under key into channelMap under the label value. Each
     * element that is not a Long is logged and skipped. A key whose array yields no Longs adds no
     * entry.
     */
    private fun getChannelSeriesId(
        json: JSONObject,
        channelMap: MutableMap<String, List<Long>>,
        key: String,
        value: String
    ) {
        if (json.has(key)) {
            val channel = mutableListOf<Long>()
            val jsonArray = json.getJSONArray(key)
            val len = jsonArray.length()
            for (i in 0 until len) {
                try {
                    channel.add(jsonArray.opt(i) as Long)
                } catch (t: Throwable) {
                    AoLogger.e("getChannelSeriesId", "t = $t")
                }
            }
            if (channel.size > 0) {
                channelMap[value] = channel
            }
        }
    }



    /**
     * Returns a new wrapper whose album info and episode list are set before copying, so callers
     * get empty containers rather than null when the response has no data.
     */
    fun transformSeriesData(response: OpenSeriesDetail): OpenSeriesDetailWrapper {
        val result = OpenSeriesDetailWrapper()
        result.openAlbumInfo = OpenSeriesInfoWrapper()
        result.openEpisodeInfo = arrayListOf()
        result.errorMsg = response.errorMsg
        transSeriesInfo(result.openAlbumInfo, response.openAlbumInfo)
        transEpisodeInfo(result.openEpisodeInfo, response.openEpisodeInfo)
        return result
    }

    private fun transEpisodeInfo(
        episodeInfo: ArrayList<OpenEpisodeInfoWrapper>,
        responseEpisodeInfo: ArrayList<OpenEpisodeInfo>
    ) {
        // Null entries are skipped, so the output can be shorter than the input. Cover photos are
        // copied one to one, and a null url becomes an empty string.
        responseEpisodeInfo?.forEach {
            if (it != null) {
                val wrapper = OpenEpisodeInfoWrapper()
                wrapper.episodeId = it.episodeId
                wrapper.albumId = it.albumId
                wrapper.title = it.title
                wrapper.intro = it.intro
                wrapper.duration = it.duration
                wrapper.seq = it.seq
                val coverInfoList = arrayListOf<SeriesPhotoInfoWrapper>()
                it.coverInfoList?.forEach { pic ->
                    val res = SeriesPhotoInfoWrapper()
                    res.width = pic.width
                    res.height = pic.height
                    res.url = pic.url ?: ""
                    res.style = pic.style
                    coverInfoList.add(res)
                }
                wrapper.coverInfoList = coverInfoList
                episodeInfo.add(wrapper)
            }
        }
    }

    private fun transSeriesInfo(
        openAlbumInfo: OpenSeriesInfoWrapper?,
        responseOpenAlbumInfo: OpenSeriesInfo
    ) {
        openAlbumInfo?.albumId = responseOpenAlbumInfo?.albumId
        openAlbumInfo?.title = responseOpenAlbumInfo?.title
        openAlbumInfo?.seqsCount = responseOpenAlbumInfo?.seqsCount
        openAlbumInfo?.latestSeqsCount = responseOpenAlbumInfo?.latestSeqsCount
        // Missing values fall back to defaults: lockIndex 3, wathchedIndex 0, adUnlockNum 1, and
        // both flags false. The other fields stay null when absent.
        openAlbumInfo?.lockIndex = responseOpenAlbumInfo?.lockIndex ?: 3
        openAlbumInfo?.wathchedIndex = responseOpenAlbumInfo?.wathchedIndex ?: 0
        openAlbumInfo?.adUnlockNum = responseOpenAlbumInfo?.adUnlockNum ?: 1
        openAlbumInfo?.chargeSeq = responseOpenAlbumInfo?.chargeSeq
        openAlbumInfo?.isChargeSeries = responseOpenAlbumInfo?.isChargeSeries ?: false
        openAlbumInfo?.isMultiDeviceLimit = responseOpenAlbumInfo?.isMultiDeviceLimit ?: false
        // The cover list is always replaced, and it is empty when the response has none.
        val coverInfoList = arrayListOf<SeriesPhotoInfoWrapper>()
        responseOpenAlbumInfo?.coverInfoList?.forEach {
            val res = SeriesPhotoInfoWrapper()
            res.width = it.width
            res.height = it.height
            res.url = it.url ?: ""
            res.style = it.style
            coverInfoList.add(res)
        }
        openAlbumInfo?.coverInfoList = coverInfoList
    }

}
