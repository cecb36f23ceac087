package com.bytedance.awemeopen.servicesapi.player

/**
 * How a finished play went.
 */
class BdpPlayStatusInfo {
    /** Whether super resolution was used. */
    var isPlaybackUsedSR: Boolean = false
    /** How many times the video was played through, loops included. */
    var playCount: Int = 0
}
