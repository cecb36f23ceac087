/*
 * MIUI is detected by a Xiaomi manufacturer or a non-empty MIUI version system property.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.utils.imm

import android.os.Build

object RomUtils {
    @JvmStatic
    fun isMiuiRom(): Boolean =
        Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true) || !systemProperty("ro.miui.ui.version.name").isNullOrEmpty()

    /**
     * Any reflection failure yields null, which counts as not MIUI.
     */
    private fun systemProperty(key: String): String? = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
            .invoke(null, key) as? String
    } catch (e: Exception) {
        null
    }
}
