package com.bytedance.awemeopen.pendant.serviceapi

import com.bytedance.awemeopen.common.service.pendant.IPendant
import com.bytedance.bdp.bdpbase.a.c

/**
 * Host side of the feed pendant, looked up through the Bdp service registry.
 */
interface AoPendantService : c {
    /** Null when the host shows no pendant. */
    fun createPendant(): IPendant?
}
