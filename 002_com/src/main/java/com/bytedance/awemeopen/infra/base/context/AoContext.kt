package com.bytedance.awemeopen.infra.base.context

import android.app.Application
import com.bytedance.awemeopen.infra.base.env.AoHostServiceProvider

/**
 * The host application, taken from the host service on first use and kept afterwards.
 */
object AoContext {
    private val app: Application by lazy { AoHostServiceProvider.get().getHostApplication() }

    val application: Application
        @JvmName("application") get() = app

    @JvmStatic
    fun getApplication(): Application = app
}
