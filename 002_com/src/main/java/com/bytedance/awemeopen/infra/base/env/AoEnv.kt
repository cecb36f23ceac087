/*
 * Exposes process-wide environment values through a singleton. Most host and device identity
 * values come from a host service that is looked up once, on first use, and then cached. The bd
 * device id is held as a replaceable supplier that is evaluated on every read. The biz SDK name
 * and version are plain mutable fields that stay empty or zero until their setters run. SDK
 * version values are fixed constants, and the three-digit name is derived from them.
 */
package com.bytedance.awemeopen.infra.base.env

import android.os.Build

import com.bytedance.awemeopen.infra.base.debug.AoDebug
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import com.bytedance.awemeopen.servicesapi.network.ByteNetEnvConfig

object AoEnv {
    /**
     * lazy delays the provider lookup until the first getter needs it and reuses that instance
     * afterwards. In Kotlin's default synchronized mode, concurrent first calls still get a single
     * instance.
     */
    private val aoHostServiceDelegate = lazy {
        AoHostServiceProvider.get()
    }

    private fun getAoHostService(): AoHostService {
        return aoHostServiceDelegate.value
    }

    const val CHANNEL_LOCAL_TEST = "local_test"

    /**
     * Stored as a function, not a string, so getBdDeviceId calls it on each read and setBdDeviceId
     * can swap in another source.
     */
    private var bdDeviceId: () -> String = {
        BdDeviceIdProvider.get()
    }

    private var bizSdkName: String = ""
    private var bizSdkVersionName: String = ""
    private var bizSdkVersionCode: Long = 0

    @JvmStatic
    fun isDebug(): Boolean = AoDebug.isDebug()

    @JvmStatic
    fun isDebugOrLocalTest(): Boolean = isLocalTest() || isDebug()

    @JvmStatic
    fun isLocalTest(): Boolean = CHANNEL_LOCAL_TEST == getChannel()

    // 是否为ToB宿主
    @JvmStatic
    fun isTob(): Boolean {
        return getAoHostService().getHostType() == AoHostService.HostType.TOB
    }

    @JvmStatic
    fun getChannel(): String {
        return getAoHostService().getHostChannel()
    }

    @JvmStatic
    fun getDeviceId(): String {
        return getAoHostService().getDeviceId()
    }

    @JvmStatic
    fun setBdDeviceId(id: () -> String) {
        bdDeviceId = id
    }

    @JvmStatic
    fun getBdDeviceId(): String {
        return bdDeviceId()
    }

    @JvmStatic
    fun getInstallId(): String {
        return getAoHostService().getInstallId()
    }

    @JvmStatic
    fun getHostAid(): String {
        return getAoHostService().getHostAid()
    }

    @JvmStatic
    fun getHostVersionName(): String {
        return getAoHostService().getHostVersionName()
    }

    @JvmStatic
    fun getHostVersionCode(): Int {
        return getAoHostService().getHostVersionCode()
    }

    @JvmStatic
    fun getHostUpdateVersionCode(): Int {
        return getAoHostService().getHostUpdateVersionCode()
    }

    @JvmStatic
    fun getAppName(): String {
        return getAoHostService().getHostAppName()
    }

    @JvmStatic
    fun getHostOdinTt(): String? {
        return getAoHostService().getHostOdinTt()
    }

    @JvmStatic
    fun getSdkVersionName3Digit(): String {
        var sdkVersionName = getRawSdkVersionName()
        try {
            sdkVersionName = sdkVersionName.split("-").first().split(".").take(3).joinToString(".")
        } catch (e: Exception) {
            // Because the raw name was assigned before the try, an exception leaves it returned
            // unchanged.
            AoLogger.e("", "getSdkVersionName3Digit error")
        }
        return sdkVersionName
    }

    @JvmStatic
    fun getSdkVersionCode3Digit(): Long {
        // Returns the raw code as it is; no trimming is applied here.
        return getRawSdkVersionCode()
    }

    fun getBizSdkName(): String = bizSdkName

    fun setBizSdkName(bizSdkName: String) {
        AoEnv.bizSdkName = bizSdkName
    }

    fun getBizSdkVersionName(): String = bizSdkVersionName

    fun setBizSdkVersionName(bizSdkVersionName: String) {
        AoEnv.bizSdkVersionName = bizSdkVersionName
    }

    fun getBizSdkVersionCode(): Long = bizSdkVersionCode

    fun setBizSdkVersionCode(bizSdkVersionCode: Long) {
        AoEnv.bizSdkVersionCode = bizSdkVersionCode
    }

    @JvmStatic
    fun getOSVersion(): String {
        return Build.VERSION.RELEASE
    }

    fun getByteNetEnvConfig(): ByteNetEnvConfig {
        return getAoHostService().getByteNetEnvConfig()
    }

    @JvmStatic
    fun getDevicePlatfom(): String {
        return "android"
    }

    @JvmStatic
    fun getRawSdkVersionCode(): Long = 30501

    @JvmStatic
    fun getRawSdkVersionName(): String = "3.5.1"
}
