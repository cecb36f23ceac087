package com.bytedance.awemeopen.servicesapi.context

/**
 * Host functions that may become usable only after the SDK started (e.g. once a plugin loaded).
 */
interface AoHostFuncAvailable {
    val ecomAvailable: AoEcomAvailable?
}

interface AoEcomAvailable {
    /**
     * Called while e-commerce is not usable yet: onAvailable runs once it becomes usable.
     */
    fun ecomNotAvailable(onAvailable: () -> Unit)
}
