package com.bytedance.awemeopen.infra.base.env

/**
 * Default source of the bd device id: the device id the host reports.
 */
internal object BdDeviceIdProvider {
    fun get(): String = AoHostServiceProvider.get().getDeviceId()
}
