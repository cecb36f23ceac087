package com.bytedance.awemeopen.infra.base.service

import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.bdp.bdpbase.a.c

/** Infra-side access to the host services registered with [ServiceManager]. */
object AoServiceManager {
    @JvmStatic
    fun <T : c> get(clazz: Class<T>): T = ServiceManager.getService(clazz)
}
