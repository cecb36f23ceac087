package com.bytedance.awemeopen.infra.base.net.download

import com.bytedance.awemeopen.infra.base.net.AoFromSource
import java.io.File

/** A GET of [url] whose body is saved to [targetFile]. */
class AoDownloadRequest(
    val url: String,
    val fromSource: AoFromSource,
    val targetFile: File,
    val headers: Map<String, String> = emptyMap()
)
