package com.bytedance.awemeopen.servicesapi.image

import android.graphics.Bitmap

/**
 * Gets the decoded bitmap of a getBitmapFromUrl load.
 */
interface BitmapReadyListener {
    fun onSuccess(resource: Bitmap)

    fun onFail()
}
