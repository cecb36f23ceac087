package com.bytedance.awemeopen.user.serviceapi.normal

import com.bytedance.awemeopen.user.serviceapi.AoLoginBaseService

/**
 * Login through the host's normal (account) login page.
 */
interface AoNormalLoginService : AoLoginBaseService
