package com.bytedance.awemeopen.servicesapi.image

import android.app.Activity
import android.content.Context
import com.bytedance.bdp.bdpbase.a.c

/**
 * Image loading and the image preview page, provided by the host.
 */
interface AoImageService : c {
    /**
     * Loads options into options.targetView.
     */
    fun loadImage(context: Context, options: AoImageOptions)

    /**
     * Fetches the image into the cache only.
     */
    fun prefetchImage(context: Context, options: AoImageOptions)

    /**
     * Decodes the image and hands it to options.bitmapReadyListener.
     */
    fun getBitmapFromUrl(context: Context, options: AoImageOptions)

    /**
     * Gets the image library ready ahead of the first load.
     */
    fun preload(context: Context)

    /**
     * Opens the host's preview of urlList at position; false when the host has no preview page.
     */
    fun startImagePreviewActivity(activity: Activity, mode: String?, urlList: MutableList<String>?, position: Int): Boolean
}
