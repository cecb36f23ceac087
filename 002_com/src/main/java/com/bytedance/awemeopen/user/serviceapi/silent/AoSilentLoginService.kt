package com.bytedance.awemeopen.user.serviceapi.silent

import com.bytedance.awemeopen.user.serviceapi.AoLoginBaseService

/**
 * Login without any page, with the authorization the user gave before (silent login).
 */
interface AoSilentLoginService : AoLoginBaseService
