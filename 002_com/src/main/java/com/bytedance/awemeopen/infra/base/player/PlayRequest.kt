package com.bytedance.awemeopen.infra.base.player

/**
 * What to play and how; the player service receives a copy made by AoPlayerHelper.
 */
class PlayRequest {
    var playId: String = ""
    var isUseSuperResolution: Boolean = false
    /** Start position in milliseconds. */
    var startPlayPosition: Long = 0
    var videoDuration: Long = 0
    var isAudio: Boolean = false
    /** The video's thumbnail sprites as JSON. */
    var videoThumbs: String? = null
    /** Unix time in seconds after which only the first url of each item is tried. */
    var urlExpireTime: Long = 0
    var audioSystemStream: Int = 0
    var playItems: List<PlayItem>? = null
    var volumeLoudMeta: String? = null
    var videoModelJson: String? = null
    var playbackSpeed: Float = 1.0f
    var isMute: Boolean = false
    var resetRenderTarget: Boolean = false
    var extraParams: Map<String, Any?>? = null

    private var loop: Boolean = false
    val isLoop: Boolean get() = loop

    fun setLoop(loop: Boolean) {
        this.loop = loop
    }
}
