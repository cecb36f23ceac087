package com.bytedance.awemeopen.servicesapi.setting

import com.bytedance.bdp.bdpbase.a.c

/**
 * Cloud settings of the SDK itself.
 */
interface AoSDKSettingsService : c
