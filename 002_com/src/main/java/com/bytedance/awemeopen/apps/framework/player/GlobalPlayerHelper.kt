package com.bytedance.awemeopen.apps.framework.player

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.export.api.player.GlobalPlayerListener
import com.bytedance.awemeopen.export.api.player.IPlayerController
import com.bytedance.awemeopen.infra.base.player.PlayStatusListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Process-wide view of the feed players: every feed page registers its player controller under its
 * page key while it lives, and adds this object as a play-state listener, so the host's
 * GlobalPlayerListeners hear of selection, play, pause and completion from whichever page is on top.
 */
object GlobalPlayerHelper : PlayStatusListener {

    private val pages = LinkedHashMap<String, IPlayerController>()
    private val listeners = CopyOnWriteArrayList<GlobalPlayerListener>()

    @Synchronized
    fun pageCreate(pageKey: String, controller: IPlayerController) {
        pages.remove(pageKey)
        pages[pageKey] = controller
    }

    @Synchronized
    fun pageDestroy(pageKey: String) {
        pages.remove(pageKey)
    }

    /** The controller of the most recently created page that still lives. */
    @Synchronized
    fun getTopPlayerController(): IPlayerController? = pages.values.lastOrNull()

    fun videoSelect(pageKey: String, aweme: Aweme) {
        val aid = aweme.aid.takeIf { it.isNotEmpty() } ?: return
        if (pages.containsKey(pageKey)) {
            listeners.forEach { it.onVideoSelect(aid) }
        }
    }

    fun addGlobalPlayerListener(listener: GlobalPlayerListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeGlobalPlayerListener(listener: GlobalPlayerListener) {
        listeners.remove(listener)
    }

    override fun onPlaying(vid: String?) {
        vid ?: return
        listeners.forEach { it.onVideoPlay(vid, null) }
    }

    override fun onPaused(vid: String?) {
        vid ?: return
        listeners.forEach { it.onVideoPause(vid) }
    }

    override fun onPlayCompleted(vid: String?, playerStatusInfo: PlayerStatusInfo?) {
        vid ?: return
        listeners.forEach { it.onPlayCompleted(vid) }
    }
}
