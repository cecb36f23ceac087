/*
 * Passes sizing to one strategy, which is built on first use and reused, and logs each size it
 * returns.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.utils

import android.content.Context
import android.util.Log
import android.util.Size

import com.bytedance.awemeopen.bizmodels.feed.Aweme

class ContainerSizeCalculator : SizeCalculator {

    private val strategy by lazy {
        chooseStrategy()
    }

    // 根据业务实际情况选择策略
    private fun chooseStrategy(): SizeCalculator {
        // Keeps the cover's width-to-height ratio between 3:4 and 4:3.
        return CoverStrategy(0.75f, 4 / 3f)
    }

    override fun getContainerSize(aweme: Aweme, context: Context): Size {
        val size = strategy.getContainerSize(aweme, context)
        Log.d("SizeCalculator", "getContainerSize: size $size")
        return size
    }
}
