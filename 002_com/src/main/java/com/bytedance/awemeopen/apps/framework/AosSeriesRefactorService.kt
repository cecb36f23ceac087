package com.bytedance.awemeopen.apps.framework

import com.bytedance.bdp.bdpbase.a.c

/** Marker of the series module split out of the framework, registered with the service manager. */
interface AosSeriesRefactorService : c
