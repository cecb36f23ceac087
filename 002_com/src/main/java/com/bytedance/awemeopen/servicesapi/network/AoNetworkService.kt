package com.bytedance.awemeopen.servicesapi.network

import com.bytedance.bdp.bdpbase.a.c

/**
 * The host's network stack. Meant for the SDK's own network layer, not for business code.
 */
interface AoNetworkService : c {
    fun newCall(request: AoHostRequest): IAoHostNetCall
}
