package com.bytedance.awemeopen.servicesapi.platform

import android.view.View

/**
 * A video of the host's own, played in the SDK feed.
 */
interface IHostVideoView {
    val view: View?

    /**
     * rawData is the host's data of the video, imprId the feed impression it belongs to.
     */
    fun onBind(rawData: String, imprId: String?)

    fun onUnbind()

    fun start()

    fun pause()

    fun resume()

    fun stop()

    fun destroy()
}
