package com.bytedance.awemeopen.ecom.serviceapi

import com.bytedance.bdp.bdpbase.a.c

/**
 * Host side of e-commerce (product cards and shops), looked up through the Bdp service registry.
 */
interface AoEcomService : c
