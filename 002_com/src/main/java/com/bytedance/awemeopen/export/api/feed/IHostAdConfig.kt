/*
 * Contract a host implements to supply ad settings: three config getters return non-null objects,
 * while the two factory methods may return null.
 */
package com.bytedance.awemeopen.export.api.feed

import com.bytedance.awemeopen.export.api.c2.HostAdInC2Config
import com.bytedance.awemeopen.export.api.c2.IHostAdInC2
import com.bytedance.awemeopen.export.api.series.IHostInsertAd

interface IHostAdConfig {

    fun getFeedNoAdConfig(): FeedNoAdConfig

    fun getHostAdInC2Config(): HostAdInC2Config

    fun feedDrawAdConfig(): FeedDrawAdConfig

    fun createHostAdInC2(): IHostAdInC2?

    fun createHostFeedInsertAd(): IHostInsertAd?
}
