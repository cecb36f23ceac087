package com.bytedance.awemeopen.infra.base.player

/**
 * A video's seek-bar thumbnails: sprite sheets of [imgXLen] x [imgYLen] frames of
 * [imgSizeX] x [imgSizeY] pixels, one frame every [interval] seconds, [imgNum] frames in all.
 */
class VideoThumbInfo {
    /** Url of the first sprite sheet. */
    var imgUrl: String? = null
    /** Urls of all sprite sheets, in order. */
    var imgUrls: List<String>? = null
    var imgSizeX: Int = 0
    var imgSizeY: Int = 0
    var imgXLen: Int = 0
    var imgYLen: Int = 0
    var interval: Float = 0f
    var imgNum: Int = 0
}
