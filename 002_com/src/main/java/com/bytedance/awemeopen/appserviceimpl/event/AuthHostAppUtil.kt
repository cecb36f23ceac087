/*
 * Reports which host app is installed by checking two package names in order and mapping the first
 * one found to a fixed label. Falls back to the H5 label when neither is found.
 */
package com.bytedance.awemeopen.appserviceimpl.event

import com.bytedance.awemeopen.infra.util.PackageUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

object AuthHostAppUtil {
    private const val DY_PACKAGE_NAME = "com.ss.android.ugc.aweme"
    private const val DY_LITE_PACKAGE_NAME = "com.ss.android.ugc.aweme.lite"
    fun getAuthHostApp(context: android.content.Context): String {
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, android.content.Context::class.java, "com.byted.saas.video") as android.content.Context
        // If both packages are installed, the first check wins and the full app's label is
        // returned.
        return when {
            PackageUtils.isAppExist(DY_PACKAGE_NAME, wrappedContext) -> "douyin"
            PackageUtils.isAppExist(DY_LITE_PACKAGE_NAME, wrappedContext) -> "douyinLite"
            else -> "H5"
        }
    }
}
