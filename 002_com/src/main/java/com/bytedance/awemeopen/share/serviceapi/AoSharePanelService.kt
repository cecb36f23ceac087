package com.bytedance.awemeopen.share.serviceapi

import com.bytedance.bdp.bdpbase.a.c

/**
 * Host side of the share panel, looked up through the Bdp service registry.
 */
interface AoSharePanelService : c
