/*
 * Converts the SDK's PlayRequest into the player service's BdpPlayRequest, and BdpPlayStatusInfo
 * back into PlayerStatusInfo. Before its fields are copied, each request goes through
 * checkExpiredUrl, which trims the URL lists of its play items in place once the expiry time has
 * passed. Play items are rebuilt one to one as BdpPlayItem objects, and list conversion keeps the
 * input order.
 */
package com.bytedance.awemeopen.infra.base.player

import com.bytedance.awemeopen.servicesapi.player.BdpPlayItem
import com.bytedance.awemeopen.servicesapi.player.BdpPlayRequest
import com.bytedance.awemeopen.servicesapi.player.BdpPlayStatusInfo

object AoPlayerHelper {
    internal fun toBdpPlayRequest(playRequest: PlayRequest): BdpPlayRequest {
        // The trimming applies to the caller's PlayRequest itself, so later reads of its urlList
        // see the shortened list.
        playRequest.checkExpiredUrl()
        return BdpPlayRequest().apply {
            playId = playRequest.playId
            setUseSuperResolution(playRequest.isUseSuperResolution)
            startPlayPosition = playRequest.startPlayPosition
            setVideoDuration(playRequest.videoDuration)
            playId = playRequest.playId
            isAudio = playRequest.isAudio
            setVideoThumbs(playRequest.videoThumbs)
            urlExpireTime = playRequest.urlExpireTime
            audioSystemStream = playRequest.audioSystemStream
            // A null playItems stays null, and each item becomes a BdpPlayItem keyed by its vid,
            // with every field copied.
            playItems = playRequest.playItems?.map {
                BdpPlayItem(it.vid).apply {
                    setBitRate(it.bitRate)
                    setCodecType(it.codecType)
                    setDataSize(it.dataSize)
                    setGearName(it.gearName)
                    setHeight(it.height)
                    setQualityType(it.qualityType)
                    setUrlKey(it.urlKey)
                    setUrlList(it.urlList)
                    setWidth(it.width)
                    setFileHash(it.fileHash)
                }
            }
            volumeLoudMeta = playRequest.volumeLoudMeta
            videoModelJson = playRequest.videoModelJson
            playbackSpeed = playRequest.playbackSpeed
            isMute = playRequest.isMute
            isLoop = playRequest.isLoop
            resetRenderTarget = playRequest.resetRenderTarget
            extraParams = playRequest.extraParams
        }
    }

    /**
     * Only isPlaybackUsedSR and playCount are carried over, and the rest of PlayerStatusInfo keeps
     * its defaults.
     */
    internal fun fromBdpPlayerStatusInfo(bdpPlayerStatusInfo: BdpPlayStatusInfo): PlayerStatusInfo {
        return PlayerStatusInfo().apply {
            this.isPlaybackUsedSR = bdpPlayerStatusInfo.isPlaybackUsedSR
            this.playCount = bdpPlayerStatusInfo.playCount
        }
    }

    internal fun toBdpPlayInfoList(list: List<PlayRequest>): List<BdpPlayRequest> {
        // Produces a new ArrayList in the same order, and an empty input gives an empty list.
        return list.mapTo(ArrayList()) { playRequest ->
            playRequest.checkExpiredUrl()
            toBdpPlayRequest(playRequest)
        }
    }

    /**
     * urlExpireTime is compared against the current epoch time in seconds. Example: with
     * urlExpireTime 1000 and a current time of 1500 seconds, a three-URL list becomes just its
     * first URL. Null lists stay null, and empty lists stay empty.
     */
    private fun PlayRequest.checkExpiredUrl() {
        // 地址过期后每个播放项只保留第一个地址
        if ((System.currentTimeMillis() / 1000) >= this.urlExpireTime) {
            playItems?.forEachIndexed { _, playItem ->
                playItem.urlList =
                    playItem.urlList?.let { playItem.urlList!!.take(1) }
            }
        }
    }
}
