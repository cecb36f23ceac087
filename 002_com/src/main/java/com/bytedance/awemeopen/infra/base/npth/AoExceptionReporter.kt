/*
 * Logs handled exceptions and sends each one to AoMonitor with the fields set by init. aid and
 * sdkVersion are volatile and the tag map is guarded by its own lock, so init and reports can run
 * on different threads.
 */
package com.bytedance.awemeopen.infra.base.npth

import android.util.Log
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.monitor.AoMonitor
import org.json.JSONObject

/**
 * Reports handled exceptions: each report is logged and sent to the monitor as
 * "ao_custom_exception", with the tags given to [init] attached.
 */
object AoExceptionReporter {
    private const val TAG = "AoExceptionReporter"
    private const val EVENT = "ao_custom_exception"

    @Volatile
    private var aid: Long = 0
    @Volatile
    private var sdkVersion: String = ""
    private val tags = HashMap<String, String>()

    @JvmStatic
    fun init(aid: Long, sdkVersion: String, tags: Map<String, String>) {
        this.aid = aid
        this.sdkVersion = sdkVersion
        // Repeated init calls merge tags, with newer values replacing older ones.
        synchronized(this.tags) { this.tags.putAll(tags) }
    }

    /**
     * The default Throwable is created at the call, so its stack trace shows where the report came
     * from.
     */
    @JvmStatic
    @JvmOverloads
    fun reportCustomException(
        priority: ErrorPriority,
        tag: String,
        subTag: String,
        message: String,
        throwable: Throwable = Throwable()
    ) {
        AoLogger.e(TAG, "[$priority] $tag/$subTag: $message", throwable)
        val extra = JSONObject().apply {
            put("priority", priority.name)
            put("tag", tag)
            put("sub_tag", subTag)
            put("message", message)
            put("stack", Log.getStackTraceString(throwable))
            put("aid", aid)
            put("sdk_version", sdkVersion)
            // Tags go in last, so a tag named like a fixed field, such as "message", overwrites
            // that field.
            synchronized(tags) { tags.forEach { (k, v) -> put(k, v) } }
        }
        // The status is the priority's ordinal: p0 gives 0 and p2 gives 2.
        AoMonitor.statusRate(EVENT, priority.ordinal, extra)
    }

    @JvmStatic
    fun reportAwemeObjShouldNotNull(e: Exception, tag: String, awemeJson: String) {
        reportCustomException(ErrorPriority.p1, "aweme_obj_should_not_null", tag, awemeJson, e)
    }
}
