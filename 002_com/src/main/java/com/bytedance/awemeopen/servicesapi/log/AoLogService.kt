package com.bytedance.awemeopen.servicesapi.log

import com.bytedance.bdp.bdpbase.a.c

/**
 * Log output and upload of the host.
 */
interface AoLogService : c {
    /**
     * Turns log output on or off.
     */
    fun isEnabled(enable: Boolean)

    fun e(tag: String, msg: String)
}
