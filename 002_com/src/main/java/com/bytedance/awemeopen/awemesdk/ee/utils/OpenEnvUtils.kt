package com.bytedance.awemeopen.awemesdk.ee.utils

import android.content.Context

/**
 * Test environment of the local_test channel: the environment name that the material and auth
 * requests should go to, chosen on the device in the "aos_open_env" preferences ("online" when
 * nothing was chosen).
 */
object OpenEnvUtils {
    private const val SP_NAME = "aos_open_env"
    private const val KEY_ENV = "params_fetcher_env"

    fun getParamsFetcherEnv(context: Context): String =
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_ENV, null) ?: "online"
}
