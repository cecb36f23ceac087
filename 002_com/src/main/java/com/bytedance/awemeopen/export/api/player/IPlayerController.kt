/*
 * Queries player pause, play and reset state, commands pause or play, and toggles ignoring page
 * status control.
 */
package com.bytedance.awemeopen.export.api.player

interface IPlayerController {
    fun playerIsPause(): Boolean
    fun playerIsPlaying(): Boolean
    fun playerIsReset(): Boolean
    fun ignorePageStatusControl(ignore: Boolean)
    fun pausePlayer()
    fun playPlayer()
}
