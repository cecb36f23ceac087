package com.bytedance.awemeopen.servicesapi

import com.bytedance.bdp.bdpbase.a.c
import com.bytedance.bdp.bdpbase.manager.a

/**
 * Looks services up in the Bdp service registry like ServiceManager, but returns null instead of
 * throwing when a service has no registered implementation, so callers can fall back.
 */
object AoBdpServiceManager {
    fun <T : c> getService(clazz: Class<T>): T? {
        return try {
            a.a().a(clazz)
        } catch (e: Throwable) {
            null
        }
    }
}
