package com.bytedance.awemeopen.servicesapi.npth

import com.bytedance.bdp.bdpbase.a.c

/**
 * Crash and exception reporting of the host (NPTH).
 */
interface AoNpthService : c
