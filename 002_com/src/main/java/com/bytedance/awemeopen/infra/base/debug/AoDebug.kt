/*
 * Tells whether the host reports a debug build, and whether that or the local-test environment
 * flag is set.
 */
package com.bytedance.awemeopen.infra.base.debug

import com.bytedance.awemeopen.infra.base.env.AoEnv
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.context.AoHostService

object AoDebug {
    @JvmStatic
    fun isDebug(): Boolean = ServiceManager.getService(AoHostService::class.java).hostIsDebug()

    @JvmStatic
    fun isDebugOrLocalTest(): Boolean = isDebug() || AoEnv.isLocalTest()
}
