/*
 * Applies loaded material params on the main thread and keeps them on the init center. UtUid init
 * is skipped when appLogInstance.n() is null or empty. Auth setup and the load-finished notice
 * always follow.
 */
package com.bytedance.awemeopen.awemesdk.ee

import com.bytedance.android.dy.saas.a.a.a

internal class MaterialConfigRunnable(private val params: a) : Runnable {
    override fun run() {
        // 保存配置
        AwemeOpenEESdkInitCenter.materialConfig = params

        // 获取设备信息
        val onlineDid = AwemeOpenEESdkInitCenter.appLogInstance.n()
        // 初始化utUid
        if (!onlineDid.isNullOrEmpty()) {
            AwemeOpenEESdkInitCenter.initUtUid(AwemeOpenEESdkInitCenter.appLogInstance.n())
        }

        // 初始化auth
        AwemeOpenEESdkInitCenter.initAuthManager(params.d)
        AwemeOpenEESdkInitCenter.notifyInitMaterialLoadFinished(params.c, params.f, params.g, params.i)
    }
}
