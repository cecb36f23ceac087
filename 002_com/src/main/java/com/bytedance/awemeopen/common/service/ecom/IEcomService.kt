/*
 * Declares an e-commerce service that reports availability and an SDK version string, and opens
 * URLs from an Activity. The detail and internal-flow openers report open, scroll (two Floats) and
 * finish (a Boolean) through callbacks, while openEcomCard takes no callbacks.
 */
package com.bytedance.awemeopen.common.service.ecom

import android.app.Activity
import com.bytedance.awemeopen.common.service.IAoService

interface IEcomService : IAoService {
    fun isAvailable(): Boolean
    fun getEcomSDKVersion(): String
    fun openECMallDetail(
        activity: Activity,
        url: String,
        onOpen: () -> Unit,
        onScroll: (Float, Float) -> Unit,
        onFinish: (Boolean) -> Unit
    )

    fun openInternalFlow(
        activity: Activity,
        url: String,
        onOpen: () -> Unit,
        onScroll: (Float, Float) -> Unit,
        onFinish: (Boolean) -> Unit
    )

    fun openEcomCard(activity: Activity, url: String)
}
