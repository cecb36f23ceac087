package com.bytedance.awemeopen.servicesapi.storage

import com.bytedance.bdp.bdpbase.a.c

/**
 * Key-value storage of the host.
 */
interface AoKVStorageService : c
