package com.bytedance.awemeopen.infra.base.net.upload

import com.bytedance.awemeopen.infra.base.net.AoFromSource
import java.io.File

/**
 * A multipart/form-data POST of [file] under the form field [fileField], together with the
 * text [formFields].
 */
class AoUploadRequest(
    val url: String,
    val fromSource: AoFromSource,
    val fileField: String,
    val file: File,
    val fileMimeType: String = "application/octet-stream",
    val formFields: Map<String, String> = emptyMap(),
    val headers: Map<String, String> = emptyMap()
)
