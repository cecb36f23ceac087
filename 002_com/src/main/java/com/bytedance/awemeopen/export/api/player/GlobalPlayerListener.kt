/*
 * Callbacks keyed by video id for play, pause, select and completion; onVideoPlay's cardType may
 * be null.
 */
package com.bytedance.awemeopen.export.api.player

interface GlobalPlayerListener {
    fun onPlayCompleted(videoId: String)

    fun onVideoPlay(videoId: String, cardType: Int?)

    fun onVideoSelect(videoId: String)

    fun onVideoPause(videoId: String)
}
