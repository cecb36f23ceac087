package com.bytedance.awemeopen.im.serviceapi

import com.bytedance.bdp.bdpbase.a.c

/**
 * Host side of private messages, looked up through the Bdp service registry.
 */
interface AoImService : c
