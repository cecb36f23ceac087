package com.bytedance.awemeopen.infra.base.player

object AoPlayer {
    /** A new player backed by the host's player service. */
    @JvmStatic
    fun create(): IAoPlayer = AoDefaultPlayer()
}
