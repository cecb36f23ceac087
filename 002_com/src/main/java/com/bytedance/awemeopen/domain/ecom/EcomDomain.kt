/*
 * Wraps an optional AoEcomService so callers can open e-commerce pages and query availability
 * without null checks. When no service is found, every method does nothing and the properties fall
 * back to false and "".
 */
package com.bytedance.awemeopen.domain.ecom

import android.app.Activity
import com.bytedance.awemeopen.ecom.serviceapi.AoEcomService
import com.bytedance.bdp.bdpbase.manager.a

class EcomDomain {

    /**
     * This is resolved once per instance and may be null; every member below depends on it.
     */
    private val service: AoEcomService? = a.a().a(AoEcomService::class.java)

    val isAvailable: Boolean
        get() = service?.isAvailable() ?: false

    val ecomSDKVersion: String
        get() = service?.getEcomSDKVersion() ?: ""

    /**
     * The callbacks are passed straight to the service. If the service is absent, none of them is
     * ever invoked.
     */
    fun openECMallDetail(activity: Activity, schema: String, onEcomClose: () -> Unit, onShowHeightChange: (Float, Float) -> Unit, onPageExpandedStateChange: (Boolean) -> Unit) {
        service?.openECMallDetail(activity, schema, onEcomClose, onShowHeightChange, onPageExpandedStateChange)
    }

    fun openInternalFlow(activity: Activity, schema: String, onEcomClose: () -> Unit, onShowHeightChange: (Float, Float) -> Unit, onPageExpandedStateChange: (Boolean) -> Unit) {
        service?.openInternalFlow(activity, schema, onEcomClose, onShowHeightChange, onPageExpandedStateChange)
    }

    fun openEcomCard(activity: Activity, schema: String) {
        service?.openEcomCard(activity, schema)
    }
}
