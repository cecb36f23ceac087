package com.bytedance.awemeopen.pendant.serviceapi

import com.bytedance.bdp.bdpbase.a.c

/**
 * Host side of the feed pendant, looked up through the Bdp service registry.
 */
interface AoPendantService : c
