package com.bytedance.awemeopen.servicesapi.context

import android.app.Application
import android.content.Context
import android.os.Bundle

import com.bytedance.awemeopen.servicesapi.network.ByteNetEnvConfig
import com.bytedance.awemeopen.servicesapi.platform.IHostProfileFragment
import com.bytedance.awemeopen.servicesapi.platform.IHostVideoView
import com.bytedance.bdp.bdpbase.a.c

/**
 * Host-provided service. Every member is abstract, so an implementation must supply all of them.
 */
interface AoHostService : c {

    /**
     * 宿主的全局Application
     */
    fun getHostApplication(): Application

    /**
     * 返回当前宿主的类型
     */
    fun getHostType(): HostType

    /**
     * 宿主appId
     */
    fun getHostAid(): String

    /**
     * 宿主app名称
     */

    fun getHostAppName(): String

    /**
     * 设备id
     */

    fun getDeviceId(): String

    fun getHostUpdateVersionCode(): Int

    fun getHostVersionName(): String

    fun getHostVersionCode(): Int

    fun getHostChannel(): String

    fun hostIsDebug(): Boolean

    fun getInstallId(): String

    /**
     * The host's odin_tt cookie, or null if it has none.
     */
    fun getHostOdinTt(): String?

    /**
     * Which host functions can be used now; null when the host does not say.
     */
    val hostFuncAvailable: AoHostFuncAvailable?

    /**
     * Must return a fragment. Unlike makeHostVideoView, null is not allowed here.
     */
    fun makeHostProfileFragment(context: Context, bundle: Bundle): IHostProfileFragment

    /**
     * May return null, so callers must handle a host that supplies no video view.
     */
    fun makeHostVideoView(context: Context, ext: Bundle): IHostVideoView?

    fun getByteNetEnvConfig(): ByteNetEnvConfig

    fun onFeedUserVisible()

    fun onFeedDestroy()

    /**
     * 两种型态，to b 和 to c
     */
    enum class HostType {
        // Only two values, so a when over HostType with both branches is exhaustive.
        TOB,
        TOC
    }
}
