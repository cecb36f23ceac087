package com.bytedance.awemeopen.awemesdk.ee.log

import android.util.Log
import com.bytedance.awemeopen.servicesapi.log.AoLogService

/**
 * Log output of the SDK. VLog (the APM log SDK) is set up at init; until isEnabled(true) is
 * called, errors are dropped.
 */
class AoVLogServiceImpl : AoLogService {
    @Volatile
    private var enabled = false

    override fun isEnabled(enable: Boolean) {
        enabled = enable
    }

    override fun e(tag: String, msg: String) {
        if (enabled) Log.e(tag, msg)
    }
}
