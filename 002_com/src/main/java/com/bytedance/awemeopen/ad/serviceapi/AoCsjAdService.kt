package com.bytedance.awemeopen.ad.serviceapi

import com.bytedance.bdp.bdpbase.a.c

/**
 * Host side of the CSJ (Pangle) feed ads, looked up through the Bdp service registry.
 */
interface AoCsjAdService : c
