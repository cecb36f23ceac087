/*
 * Reports objects that should not be null through AoExceptionReporter, with a tag and the Aweme as
 * JSON from one lazily built Gson, then returns a value so the caller carries on.
 */
package com.bytedance.awemeopen.bizmodels.utils

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.infra.base.npth.AoExceptionReporter
import com.google.gson.Gson

private val innerGson by lazy { Gson() }

/**
 * 为了节省一个判空和异常上报
 * 主要给如 av!!.aweme 这种情况使用（这个时候 av 可能为空，可以打印一下 aweme 的内容)
 */
fun <T : Any?> reportAwemeShouldNotNullAndReturn(obj: T, aweme: Aweme? = null, tag: String? = ""): T {
    // Reports every time, whatever obj holds, and returns obj unchanged.
    AoExceptionReporter.reportAwemeObjShouldNotNull(
        Exception(tag),
        tag ?: "", aweme?.let { innerGson.toJson(it) } ?: ""
    )
    return obj
}

fun <T : Any> T.alsoReportAwemeShouldNotNull(aweme: Aweme? = null, tag: String? = ""): T = also {
    AoExceptionReporter.reportAwemeObjShouldNotNull(
        Exception(tag),
        tag ?: "", aweme?.let { innerGson.toJson(it) } ?: ""
    )
}


fun <T : Any?> T?.requireNonNull(defaultValue: T, aweme: Aweme? = null): T {
    // Only a null receiver is reported, with an empty tag, and it then yields defaultValue.
    if (this == null) {
        AoExceptionReporter.reportAwemeObjShouldNotNull(
            Exception(
            ),
            "", aweme?.let { innerGson.toJson(it) } ?: ""
        )
        return defaultValue
    }
    return this
}
