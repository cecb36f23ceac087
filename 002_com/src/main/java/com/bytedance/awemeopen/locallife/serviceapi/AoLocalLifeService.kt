package com.bytedance.awemeopen.locallife.serviceapi

import com.bytedance.bdp.bdpbase.a.c

/**
 * Host side of local life (POI, group buying), looked up through the Bdp service registry.
 */
interface AoLocalLifeService : c
