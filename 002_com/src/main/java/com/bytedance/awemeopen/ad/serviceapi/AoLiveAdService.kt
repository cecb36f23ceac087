package com.bytedance.awemeopen.ad.serviceapi

import com.bytedance.bdp.bdpbase.a.c

/**
 * Host side of the live room ads, looked up through the Bdp service registry.
 */
interface AoLiveAdService : c
