/*
 * Ensures a dysdk/materials folder under filesDir exists, then asks a loader for material using
 * the app id, application and folder path. Params whose h flag is true go to
 * MaterialConfigRunnable on the main handler. Rejected params or a load failure send the error
 * text to both the init center and the wrapper.
 */
package com.bytedance.awemeopen.awemesdk.ee

import android.app.Application
import com.bytedance.android.dy.saas.a.a.a
import com.bytedance.android.dy.saas.a.a.b
import com.bytedance.android.dy.saas.a.a.c
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.material.IVideoMaterialGetWrapper
import com.bytedance.awemeopen.awemesdk.ee.utils.OpenEnvUtils
import java.io.File

internal class MaterialLoadRunnable(
    application: Application,
    wrapper: IVideoMaterialGetWrapper
) : Runnable {
    private val application: Application = application
    private val materialGet: IVideoMaterialGetWrapper = wrapper

    override fun run() {
        val dir = File(application.filesDir, "dysdk/materials")
        if (!dir.exists()) {
            dir.mkdirs()
        }

        c().apply {
            // Only the "local_test" channel sets an environment from OpenEnvUtils before the load
            // call.
            if (AwemeOpenEESdkInitCenter.channel == "local_test") {
                a(OpenEnvUtils.getParamsFetcherEnv(application))
            }

            a(AwemeOpenEESdkInitCenter.appId, application, dir.absolutePath, object : b {
                override fun onMaterialGet(params: a) {
                    if (params.h) {
                        // The wrapper hears of success right after posting, so it may run before
                        // the config is applied on the main thread.
                        AwemeOpenEESdkInitCenter.mainHandler.post(MaterialConfigRunnable(params))
                        materialGet.getMaterialSuccess()
                    } else {
                        AwemeOpenEESdkInitCenter.onInitMaterialLoadFailed("params is illegal")
                        materialGet.getMaterialFailed("params is illegal")
                    }

                }

                override fun materialGetFailed(errorMsg: String) {
                    AwemeOpenEESdkInitCenter.onInitMaterialLoadFailed(errorMsg)
                    materialGet.getMaterialFailed(errorMsg)
                }
            })
        }
    }
}
