package com.bytedance.awemeopen.export.api.card.base

/** Read-only state of a card's player: position and duration (ms), playing or not. */
interface IPlayerInfo {
    fun getCurrentPosition(): Long

    fun getDuration(): Long

    fun isPlaying(): Boolean
}
