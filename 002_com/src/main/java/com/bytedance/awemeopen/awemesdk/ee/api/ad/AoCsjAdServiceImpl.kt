package com.bytedance.awemeopen.awemesdk.ee.api.ad

import com.bytedance.awemeopen.ad.serviceapi.AoCsjAdService

/** Ads of the EE SDK; the ad SDK (metaad) is set up at init by AwemeOpenEESdkInitCenter. */
class AoCsjAdServiceImpl : AoCsjAdService
