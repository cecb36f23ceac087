package com.bytedance.awemeopen.servicesapi.monitor

import com.bytedance.bdp.bdpbase.a.c

/**
 * Reports of custom errors (ensure) to the host's monitoring.
 */
interface AoEnsureService : c
