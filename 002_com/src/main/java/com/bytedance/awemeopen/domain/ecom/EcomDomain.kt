package com.bytedance.awemeopen.domain.ecom

import android.app.Activity
import com.bytedance.awemeopen.ecom.serviceapi.AoEcomService
import com.bytedance.bdp.bdpbase.manager.a

class EcomDomain {

    /**
     * Looked up once per instance. When it is null, every open call does nothing, isAvailable is
     * false and the version is an empty string.
     */
    private val service: AoEcomService? = a.a().a(AoEcomService::class.java)

    fun isAvailable(): Boolean =
        service?.isAvailable() ?: false

    fun getEcomSDKVersion(): String =
        service?.getEcomSDKVersion() ?: ""

    fun openECMallDetail(activity: Activity, schema: String, onEcomClose: () -> Unit, onShowHeightChange: (Float, Float) -> Unit) {
        service?.openECMallDetail(activity, schema, onEcomClose, onShowHeightChange)
    }

    fun openInternalFlow(activity: Activity, schema: String, onEcomClose: () -> Unit, onShowHeightChange: (Float, Float) -> Unit) {
        service?.openInternalFlow(activity, schema, onEcomClose, onShowHeightChange)
    }

    fun openEcomCard(activity: Activity, schema: String) {
        service?.openEcomCard(activity, schema)
    }
}
