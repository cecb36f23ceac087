package com.bytedance.awemeopen.apps.framework.card.video

import com.bytedance.awemeopen.export.api.card.base.IPlayerInfo
import com.bytedance.awemeopen.infra.base.player.IAoPlayer

/** What a host may read of a video card's player. */
class PlayerInfo(private val player: IAoPlayer) : IPlayerInfo {
    override fun getCurrentPosition(): Long = player.getCurrentPosition()

    override fun getDuration(): Long = player.getDuration()

    override fun isPlaying(): Boolean = player.isPlaying()
}
