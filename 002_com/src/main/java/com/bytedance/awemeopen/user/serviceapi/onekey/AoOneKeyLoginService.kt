package com.bytedance.awemeopen.user.serviceapi.onekey

import com.bytedance.awemeopen.user.serviceapi.AoLoginBaseService

/**
 * Login with the phone number of the device (one key login).
 */
interface AoOneKeyLoginService : AoLoginBaseService
