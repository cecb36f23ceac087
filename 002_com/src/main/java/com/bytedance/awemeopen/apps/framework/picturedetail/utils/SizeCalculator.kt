/*
 * Contract for turning an aweme and a context into a container size, implemented by CoverStrategy
 * and ContainerSizeCalculator.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.utils

import android.content.Context
import android.util.Size

import com.bytedance.awemeopen.bizmodels.feed.Aweme

interface SizeCalculator {
    fun getContainerSize(aweme: Aweme, context: Context): Size
}
