package com.bytedance.awemeopen.export.api.pageconfig.feedhome

/** Host listener of a single video card: data errors and retries, comment panel, dislike and auto play. */
interface IVideoCardListener {
    fun onRetryFetchData()

    fun onFetchAwemeError(reason: String)

    fun onCommentPanelShow()

    fun onCommentPanelHide()

    fun onDislike()

    /** Whether the host's auto-play-next switch is on. */
    fun canAutoPlayNext(): Boolean

    fun autoPlayNextSwitchChange(on: Boolean)
}
