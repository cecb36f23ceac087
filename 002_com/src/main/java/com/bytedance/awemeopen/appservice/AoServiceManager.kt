package com.bytedance.awemeopen.appservice

import com.bytedance.awemeopen.appserviceimpl.AoServiceManagerInner
import com.bytedance.awemeopen.common.service.IAoService
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.bdp.bdpbase.a.c

/**
 * The one entry to every service: the SDK's own services (IAoService) come from
 * AoServiceManagerInner, the host-side services (servicesapi) from the Bdp registry, which finds
 * their implementations through BdpRuntimeProvider's class map.
 */
object AoServiceManager {

    @Suppress("UNCHECKED_CAST")
    fun <T> get(clazz: Class<T>): T {
        return when {
            IAoService::class.java.isAssignableFrom(clazz) ->
                AoServiceManagerInner.get(clazz as Class<IAoService>) as T
            c::class.java.isAssignableFrom(clazz) ->
                ServiceManager.getService(clazz as Class<c>) as T
            else -> throw IllegalArgumentException("${clazz.name} is not a service interface")
        }
    }

    inline fun <reified T> get(): T = get(T::class.java)
}
