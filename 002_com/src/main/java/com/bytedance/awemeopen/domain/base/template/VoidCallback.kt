/*
 * Result of a request whose success carries no data.
 */
package com.bytedance.awemeopen.domain.base.template

interface VoidCallback {
    fun onSuccess()

    fun onFail(e: Exception)
}
