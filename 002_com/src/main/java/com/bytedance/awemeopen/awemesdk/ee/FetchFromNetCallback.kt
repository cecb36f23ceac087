/*
 * Callback for an asynchronous fetch, whose outcome picks the init path. A true success tells the
 * init center that UtUid is ready. A false success or an error falls back to loading from cache
 * with the same params.
 */
package com.bytedance.awemeopen.awemesdk.ee

import android.app.Application
import com.bytedance.android.dy.saas.utuid.a_2
import com.bytedance.android.dy.saas.utuid.c
import com.bytedance.awemeopen.awemesdk.ee.api.initialize.InitializeError
import com.bytedance.awemeopen.infra.base.log.AoLogger

class FetchFromNetCallback(
    application: Application,
    private val params: c
) : a_2<Boolean, Throwable> {

    private val app: Application = application

    override fun onError(it: Throwable) {
        AoLogger.e("UtUid", "async fail", it)
        AwemeOpenEESdkInitCenter.loadFromCache(app, params)
    }

    override fun onSuccess(it: Boolean) {
        if (it) {
            AwemeOpenEESdkInitCenter.onUtUidReady()
        } else {
            AoLogger.e("UtUid", "async error")
            // Only a false result is reported as a UTUID init error; a thrown error is just
            // logged.
            AwemeOpenEESdkInitCenter.reportSdkInitError(false, InitializeError.UTUID_INITIALIZE_ERROR)
            AwemeOpenEESdkInitCenter.loadFromCache(app, params)
        }
    }

}
