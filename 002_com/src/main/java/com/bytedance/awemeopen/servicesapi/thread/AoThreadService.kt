package com.bytedance.awemeopen.servicesapi.thread

import com.bytedance.bdp.bdpbase.a.c

/**
 * Thread pool of the host. Tasks given to it are never rejected.
 */
interface AoThreadService : c
