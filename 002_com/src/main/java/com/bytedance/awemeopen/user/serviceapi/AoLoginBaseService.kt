package com.bytedance.awemeopen.user.serviceapi

import com.bytedance.bdp.bdpbase.a.c

/**
 * Base of the host's login services, looked up through the Bdp service registry.
 */
interface AoLoginBaseService : c
