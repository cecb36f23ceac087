/*
 * Callback through which an image load reports success, or failure with an exception.
 */
package com.bytedance.android.dy.saas.imageservice

interface ImageLoadCallback {

    fun onSuccess()

    fun onFailure(exception: Exception)

}
