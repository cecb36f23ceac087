package com.bytedance.awemeopen.export.api.host

/** Lets the host hand an action back to the SDK's own handling. */
interface IHandleBySdkCallback {
    fun handleBySdk()
}
