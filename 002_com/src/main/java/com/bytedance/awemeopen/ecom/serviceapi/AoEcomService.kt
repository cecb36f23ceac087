package com.bytedance.awemeopen.ecom.serviceapi

import android.app.Activity
import com.bytedance.bdp.bdpbase.a.c

/**
 * Host side of e-commerce (product cards and shops), looked up through the Bdp service registry.
 */
interface AoEcomService : c {
    fun isAvailable(): Boolean

    fun getEcomSDKVersion(): String

    /**
     * Opens the product detail of schema in a panel; the callbacks tell when it closes, its shown
     * height changes and it is expanded or collapsed.
     */
    fun openECMallDetail(
        activity: Activity,
        schema: String,
        onEcomClose: () -> Unit,
        onShowHeightChange: (Float, Float) -> Unit,
        onPageExpandedStateChange: (Boolean) -> Unit
    )

    /** Opens the e-commerce internal flow page of schema, with the same callbacks. */
    fun openInternalFlow(
        activity: Activity,
        schema: String,
        onEcomClose: () -> Unit,
        onShowHeightChange: (Float, Float) -> Unit,
        onPageExpandedStateChange: (Boolean) -> Unit
    )

    fun openEcomCard(activity: Activity, schema: String)
}
