/*
 * Three thin adapters look up host services through AoBdpServiceManager and forward calls to them.
 * Each lookup repeats on every use, so a service the host registers later is picked up. When a
 * service is absent, ImService reports unavailable and openIm does nothing, LocalLifeService fails
 * with -1, and PendantService returns null.
 */
package com.bytedance.awemeopen.appserviceimpl.host

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.bytedance.awemeopen.common.service.im.IImService
import com.bytedance.awemeopen.common.service.locallife.ILocalLifeService
import com.bytedance.awemeopen.common.service.pendant.IPendant
import com.bytedance.awemeopen.common.service.pendant.IPendantService
import com.bytedance.awemeopen.im.serviceapi.AoImService
import com.bytedance.awemeopen.locallife.serviceapi.AoLocalLifeService
import com.bytedance.awemeopen.pendant.serviceapi.AoPendantService
import com.bytedance.awemeopen.servicesapi.AoBdpServiceManager

/** Private messages, through the host's AoImService; unavailable when the host has none. */
class ImService : IImService {
    /**
     * A getter, not a stored value, so the lookup runs on every access.
     */
    private val host get() = AoBdpServiceManager.getService(AoImService::class.java)

    /**
     * The comparison with true turns a missing host into false.
     */
    override fun isAvailable(): Boolean = host?.isAvailable() == true

    override fun openIm(activity: FragmentActivity, params: Map<String, String>) {
        // With no host service this returns silently, and no callback reports it.
        host?.openIm(activity, params)
    }
}

/** Local life pages, through the host's AoLocalLifeService; without it opening fails with -1. */
class LocalLifeService : ILocalLifeService {
    private val host get() = AoBdpServiceManager.getService(AoLocalLifeService::class.java)

    override val isAvailable: Boolean
        get() = host?.isAvailable() == true

    override fun openLocalLifeDetail(activity: Activity, schema: String, onSuccess: () -> Unit, onFail: (Int, String?) -> Unit) {
        // The host is read once into a local, so the null check and the call use the same
        // instance.
        val service = host
        if (service == null) {
            onFail(-1, "local life is not available")
            return
        }
        service.openLocalLifeDetail(activity, schema, onSuccess, onFail)
    }
}

/** The feed pendant, created by the host's AoPendantService. */
class PendantService : IPendantService {
    /**
     * Null when the host registers no pendant service.
     */
    override fun createPendant(): IPendant? =
        AoBdpServiceManager.getService(AoPendantService::class.java)?.createPendant()
}
