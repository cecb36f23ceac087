package com.bytedance.awemeopen.awemesdk.ee.login

import com.bytedance.awemeopen.user.serviceapi.silent.AoSilentLoginService

/** Silent login of the EE SDK, which goes through the host's auth injection given at init. */
class AoSilentLoginSaasServiceImpl : AoSilentLoginService
