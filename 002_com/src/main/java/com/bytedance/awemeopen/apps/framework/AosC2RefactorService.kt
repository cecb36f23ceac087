package com.bytedance.awemeopen.apps.framework

import com.bytedance.bdp.bdpbase.a.c

/** Marker of the double-column (c2) feed module, registered with the service manager. */
interface AosC2RefactorService : c
