/*
 * Checks installation by asking the package manager for the package's info and treating
 * NameNotFoundException as absent.
 */
package com.bytedance.awemeopen.infra.util

import android.content.Context
import android.content.pm.PackageManager

object PackageUtils {
    /** Whether an app with [packageName] is installed. */
    @JvmStatic
    fun isAppExist(packageName: String, context: Context): Boolean = try {
        // Flags 0, because only whether the lookup succeeds matters.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
