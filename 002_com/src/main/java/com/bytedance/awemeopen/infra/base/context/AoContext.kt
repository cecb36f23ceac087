package com.bytedance.awemeopen.infra.base.context

import android.app.Application
import com.bytedance.awemeopen.infra.base.env.AoHostServiceProvider

/**
 * The host application, as the host service gives it.
 */
object AoContext {
    val application: Application
        @JvmName("application") get() = getApplication()

    @JvmStatic
    fun getApplication(): Application = AoHostServiceProvider.get().getHostApplication()
}
