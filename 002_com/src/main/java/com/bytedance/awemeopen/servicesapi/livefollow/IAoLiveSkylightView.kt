package com.bytedance.awemeopen.servicesapi.livefollow

import android.view.View

/**
 * The host's row of followed users who are live now, shown above the follow feed.
 */
interface IAoLiveSkylightView {
    val view: View

    /**
     * Reloads the live rooms.
     */
    fun refresh()

    /**
     * Told how many followed users are live after each load.
     */
    fun setRoomCountListener(listener: Callback<Int>)
}
