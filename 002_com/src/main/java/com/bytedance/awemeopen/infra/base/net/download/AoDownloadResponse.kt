package com.bytedance.awemeopen.infra.base.net.download

import java.io.File

/** Outcome of a download; [file] is set only when the body was saved. */
class AoDownloadResponse(
    val code: Int,
    val message: String?,
    val file: File?,
    val throwable: Throwable?
) {
    val isSuccessful: Boolean get() = file != null && throwable == null
}
