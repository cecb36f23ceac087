package com.bytedance.awemeopen.apps.framework.card.video

import com.bytedance.awemeopen.apps.framework.player.PreRenderData
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.infra.base.player.IAoPlayer

/**
 * Pre-rendering of a single video card: the card's item registers its video when it binds, and the
 * host asks for it (preRender) before the card scrolls into view; the video is then preloaded.
 */
class VideoCardPreRender(player: IAoPlayer) : VideoPreRenderHelper(player) {

    private var data: PreRenderData? = null
    private var requested = false

    override fun addPreRenderData(data: PreRenderData) {
        this.data = data
        if (requested) {
            preRender()
        }
    }

    fun preRender() {
        requested = true
        val request = data?.playRequest ?: return
        player.preload(mutableListOf(request), false, "video_card")
    }

    fun cancel() {
        requested = false
        data = null
    }
}
