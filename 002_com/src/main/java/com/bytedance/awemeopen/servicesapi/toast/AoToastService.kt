package com.bytedance.awemeopen.servicesapi.toast

import com.bytedance.bdp.bdpbase.a.c

/**
 * Toasts shown by the host.
 */
interface AoToastService : c
