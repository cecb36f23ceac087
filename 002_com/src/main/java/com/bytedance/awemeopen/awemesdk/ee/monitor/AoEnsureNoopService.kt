package com.bytedance.awemeopen.awemesdk.ee.monitor

import com.bytedance.awemeopen.servicesapi.monitor.AoEnsureService

/** The EE SDK reports no custom errors: the ensure service does nothing. */
class AoEnsureNoopService : AoEnsureService
