package com.bytedance.awemeopen.apps.framework.player

import com.bytedance.awemeopen.infra.base.player.AoVideoView
import com.bytedance.awemeopen.infra.base.player.PlayRequest

/** A bound feed item that can be readied before it is shown: its view, its request, its index. */
class PreRenderData(
    val videoView: AoVideoView,
    val playRequest: PlayRequest,
    val index: Int
)
