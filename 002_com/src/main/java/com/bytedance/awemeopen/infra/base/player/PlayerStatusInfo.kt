package com.bytedance.awemeopen.infra.base.player

/** Extra facts about a finished play. */
class PlayerStatusInfo {
    var isPlaybackUsedSR: Boolean = false
    var playCount: Int = 0
}
