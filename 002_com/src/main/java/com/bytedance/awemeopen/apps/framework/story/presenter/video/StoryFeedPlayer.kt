package com.bytedance.awemeopen.apps.framework.story.presenter.video

import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.infra.base.player.IAoPlayer
import com.bytedance.awemeopen.infra.base.player.PlayRequest
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo

/**
 * The one player of a story list, shared by its items. It knows which story it plays (from
 * prepare until stopped) and keeps how far each story had played, so that going back to a story
 * continues it.
 */
class StoryFeedPlayer(private val playerHelper: FeedPlayerHelper = FeedPlayerHelper()) {

    private val playProcess = HashMap<String, Long>()
    private var lastPlayAid: String? = null
    private var lastPlayCompleted = false

    private val playingTracker = object : PlayStatusListener {
        override fun onPlayPrepare(vid: String?) {
            lastPlayAid = vid
            lastPlayCompleted = false
        }

        override fun onPlayCompleted(vid: String?, playerStatusInfo: PlayerStatusInfo) {
            if (lastPlayAid == vid) lastPlayCompleted = true
        }

        override fun onStopped(vid: String?) {
            if (lastPlayAid == vid) {
                lastPlayAid = null
            }
        }
    }

    init {
        playerHelper.addPlayStateListener(playingTracker)
    }

    fun getSharedPlayer(): IAoPlayer = playerHelper.sharedPlayer

    /** The story being played, null once it was stopped. */
    fun getLastPlayAid(): String? = lastPlayAid

    fun toPlayRequest(aweme: Aweme): PlayRequest = playerHelper.toPlayRequest(aweme)

    fun addPlayStateListener(listener: PlayStatusListener) = playerHelper.addPlayStateListener(listener)

    fun removePlayStateListener(listener: PlayStatusListener) = playerHelper.removePlayStateListener(listener)

    fun savePlayProcess(aid: String, position: Long) {
        playProcess[aid] = position
    }

    /** Where the story had got to, 0 if never played or played to its end. */
    fun getVideoPlayProcess(aid: String): Long = playProcess[aid] ?: 0L

    /** Stops the story now playing before [nextAid] is played, keeping its position unless it ended. */
    fun stop(nextAid: String) {
        val playing = lastPlayAid ?: return
        if (playing != nextAid && !lastPlayCompleted) savePlayProcess(playing, getSharedPlayer().currentPosition)
        getSharedPlayer().stop()
        lastPlayAid = null
    }
}
