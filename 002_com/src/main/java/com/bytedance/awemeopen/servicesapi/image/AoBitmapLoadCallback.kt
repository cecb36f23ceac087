package com.bytedance.awemeopen.servicesapi.image

/**
 * Told whether the image was loaded into the target view.
 */
interface AoBitmapLoadCallback {
    fun onSuccess()

    fun onFail(e: Exception?)
}
