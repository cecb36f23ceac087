/*
 * Looks up the host service from ServiceManager on every call, with no caching.
 */
package com.bytedance.awemeopen.infra.base.env

import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.context.AoHostService

internal object AoHostServiceProvider {
    fun get(): AoHostService = ServiceManager.getService(AoHostService::class.java)
}
