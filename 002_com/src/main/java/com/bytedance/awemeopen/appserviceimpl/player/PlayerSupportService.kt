/*
 * Turns an Aweme's video model into what the player needs. convertAwemeToPlayRequest fills a
 * PlayRequest with id, duration, serialized thumbs and play items, each built by playItem from one
 * VideoUrlModel. convertAwmeToVideoThumbInfo summarizes the thumbnail sheets. Both read only the
 * aweme and keep no state.
 */
package com.bytedance.awemeopen.appserviceimpl.player

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.VideoUrlModel
import com.bytedance.awemeopen.common.service.playersupport.IPlayerSupportService
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.infra.base.player.PlayItem
import com.bytedance.awemeopen.infra.base.player.PlayRequest
import com.bytedance.awemeopen.infra.base.player.VideoThumbInfo

/**
 * Builds the player's request from an aweme's video: one play item per encoded address (H.264
 * first, then H.265), and the seek bar thumbnails from its video thumbs.
 */
class PlayerSupportService : IPlayerSupportService {

    override fun convertAwemeToPlayRequest(aweme: Aweme): PlayRequest {
        val video = aweme.video
        return PlayRequest().apply {
            playId = aweme.aid
            // A missing video gives a duration of 0; the length is only widened to Long, not
            // converted, so its unit is the model's.
            videoDuration = (video?.videoLength ?: 0).toLong()
            // Thumbs travel as one JSON string from the shared Gson; an empty or absent list
            // leaves videoThumbs null rather than an empty array.
            videoThumbs = video?.videoThumbs?.takeIf { it.isNotEmpty() }?.let { GsonHolder.gson.toJson(it) }
            playItems = listOfNotNull(
                video?.playAddrH264?.let { playItem(it, CODEC_H264, video.width, video.height) },
                video?.playAddrH265?.let { playItem(it, CODEC_H265, video.width, video.height) },
            ).ifEmpty {
                // Only when neither codec address exists is the generic playAddr used, as a single
                // H.264 item; if it is null too, the list is empty.
                listOfNotNull(video?.playAddr?.let { playItem(it, CODEC_H264, video.width, video.height) })
            }
        }
    }

    private fun playItem(address: VideoUrlModel, codec: String, width: Int, height: Int) = PlayItem(address.uri).apply {
        codecType = codec
        dataSize = address.dataSize
        fileHash = address.fileHash
        // A per-address size of 0 or less falls back to the video's; for example, address width 0
        // and video width 720 gives 720.
        this.width = if (address.width > 0) address.width else width
        this.height = if (address.height > 0) address.height else height
        urlKey = address.uri
        urlList = address.urlList
    }

    /** The sheets' urls and frame size; null when the video has no thumbs. */
    override fun convertAwmeToVideoThumbInfo(aweme: Aweme): VideoThumbInfo? {
        val thumbs = aweme.video?.videoThumbs?.takeIf { it.isNotEmpty() } ?: return null
        // Sheets without any url are dropped here, so they count neither in imgUrls nor in imgNum.
        val urls = thumbs.mapNotNull { it.urlList?.firstOrNull() }
        return VideoThumbInfo().apply {
            imgUrl = urls.firstOrNull()
            imgUrls = urls
            // The frame size comes from the first sheet only, even if that sheet had no url.
            imgSizeX = thumbs.first().width
            imgSizeY = thumbs.first().height
            imgNum = urls.size
        }
    }

    companion object {
        private const val CODEC_H264 = "h264"
        private const val CODEC_H265 = "h265"
    }
}
