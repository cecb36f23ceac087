package com.bytedance.awemeopen.awemesdk.ee.crash

import com.bytedance.awemeopen.servicesapi.npth.AoNpthService

/** Crash reporting of the EE SDK, which the APM SDK set up at init handles by itself. */
class AoApmCrashServiceImpl : AoNpthService
