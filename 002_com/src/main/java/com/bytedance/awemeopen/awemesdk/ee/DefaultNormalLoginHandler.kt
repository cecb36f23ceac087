/*
 * Implements INormalLoginHandler with no overrides, relying entirely on the interface's default
 * members.
 */
package com.bytedance.awemeopen.awemesdk.ee

import com.bytedance.awemeopen.bizmodels.login.normal.INormalLoginHandler

class DefaultNormalLoginHandler : INormalLoginHandler
