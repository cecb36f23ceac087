package com.bytedance.awemeopen.domain.base.template

/**
 * Marks a callback whose request logs the user in by itself when the login has expired.
 */
interface AutoLoginCallback
