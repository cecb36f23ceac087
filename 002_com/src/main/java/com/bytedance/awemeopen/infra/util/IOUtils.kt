package com.bytedance.awemeopen.infra.util

import java.io.InputStream

object IOUtils {
    /** Reads the whole stream as UTF-8 text and closes it. */
    @JvmStatic
    fun fromInputStream(input: InputStream): String = input.use { it.readBytes().toString(Charsets.UTF_8) }
}
