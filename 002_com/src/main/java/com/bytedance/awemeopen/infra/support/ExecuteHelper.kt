package com.bytedance.awemeopen.infra.support

import com.bytedance.awemeopen.infra.base.npth.AoExceptionReporter
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority

object ExecuteHelper {
    /**
     * Runs [block]; a throwable is reported under [scene]/[name] instead of reaching the caller.
     */
    @JvmStatic
    fun safeExecute(scene: String, name: String, block: () -> Unit) {
        try {
            block()
        } catch (t: Throwable) {
            AoExceptionReporter.reportCustomException(ErrorPriority.p1, scene, name, t.message ?: "", t)
        }
    }
}
