package com.bytedance.awemeopen.common.service.playersupport

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.IAoService
import com.bytedance.awemeopen.infra.base.player.PlayRequest
import com.bytedance.awemeopen.infra.base.player.VideoThumbInfo

/**
 * Turns an aweme into what the player and the seek bar need.
 */
interface IPlayerSupportService : IAoService {
    fun convertAwemeToPlayRequest(aweme: Aweme): PlayRequest

    /**
     * The seek bar preview frames of the aweme's video, or null when it has none.
     */
    fun convertAwmeToVideoThumbInfo(aweme: Aweme): VideoThumbInfo?
}
