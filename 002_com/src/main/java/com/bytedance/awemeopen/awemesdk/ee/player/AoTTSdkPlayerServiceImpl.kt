package com.bytedance.awemeopen.awemesdk.ee.player

import com.bytedance.awemeopen.awemesdk.ee.player.ttsdk.TTVideoEngineManager
import com.bytedance.awemeopen.servicesapi.player.AoPlayerService
import com.bytedance.awemeopen.servicesapi.player.BdpPlayerConfig
import com.bytedance.awemeopen.servicesapi.player.IBdpPlayer

/**
 * Player service of the EE SDK: sets up the TTSDK data loader once, then plays each video with
 * AoMediaPlayer.
 */
class AoTTSdkPlayerServiceImpl : AoPlayerService {
    override fun createPlayer(config: BdpPlayerConfig?): IBdpPlayer {
        if (!TTVideoEngineManager.hasInit) {
            TTVideoEngineManager.initPlayerDataLoader(config)
        }
        return AoMediaPlayer()
    }

    override fun isTTPlayer(): Boolean = true
}
