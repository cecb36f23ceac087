/*
 * Implements the device-info service, mostly by passing each call straight to the Android manager
 * that the caller supplies. Only the network-type lookups have their own logic: getNewNetType
 * reads the active network through NetWorkUtilsHook and, for type 0, hands off to
 * getNetGeneration, which maps the telephony network type to a generation label. Both lookups
 * first pass their context through ZeusTransformUtils, and the SSID and BSSID reads go through
 * SystemHookUtils, all tagged with the same package string.
 */
package com.bytedance.awemeopen.servicesapi.device

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT
import android.telephony.TelephonyManager.NETWORK_TYPE_CDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_EDGE
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B
import android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_IDEN
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS
import android.webkit.CookieManager

import com.bytedance.android.openvideo.plugin.NetWorkUtilsHook
import com.bytedance.android.openvideo.plugin.SystemHookUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * Has no fields, so one instance can serve every caller.
 */
class AoBpeaDeviceInfoServiceImpl : AoBpeaDeviceInfoService {

    override fun getCookie(cookieManger: CookieManager, url: String?): String? {
        // A null url is passed on to CookieManager unchanged.
        return cookieManger.getCookie(url)
    }

    override fun setCookie(cookieManger: CookieManager, url: String?, value: String?) {
        cookieManger.setCookie(url, value)
    }

    override fun listenPhoneState(
        tm: TelephonyManager,
        listener: PhoneStateListener,
        flags: Int
    ) {
        // The flags select which phone-state events the listener gets; it stays registered on tm
        // until listen is called again for it with LISTEN_NONE.
        tm.listen(listener, flags)
    }

    override fun getNetworkType(tm: TelephonyManager): Int {
        // Returns the raw telephony constant; getNetGeneration turns the same value into a label.
        return tm.networkType
    }

    override fun getNewNetType(context: Context): String {
        // Starts as "unknown", which is also the result when any step below throws, because the
        // exception is caught and dropped.
        var netType = "unknown"
        // Shadows the parameter, so every later call, including the one to getNetGeneration, uses
        // the wrapped context.
        var context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context
        try {
            // "connectivity" is the system service name for ConnectivityManager; if the cast
            // fails, the catch below leaves the result at "unknown".
            val conManager = context.getSystemService("connectivity") as ConnectivityManager
            val networkInfo: NetworkInfo? = NetWorkUtilsHook.getActiveNetworkInfo(conManager, "com.byted.saas.video")
            // A null or unavailable network gives "none"; an available network whose type is
            // neither 0 nor 1 keeps "unknown".
            if (networkInfo != null && networkInfo.isAvailable()) {
                val nType = networkInfo.type
                if (nType == 0) {
                    // Example: type 0 while telephony reports NETWORK_TYPE_LTE yields "4g".
                    netType = getNetGeneration(context)
                } else if (nType == 1) {
                    netType = "wifi"
                }
            } else {
                netType = "none"
            }
        } catch (e: Exception) {
        }
        return netType

    }

    override fun getNetGeneration(context: Context): String {
        // The empty start value is always replaced, since the when below has an else branch.
        var networkType = ""
        // Wraps whichever context it receives, so direct callers get the same treatment as calls
        // coming from getNewNetType.
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context
        val manager = wrappedContext.getSystemService("phone") as TelephonyManager
        // Each listed constant maps to one label; anything not listed, such as NETWORK_TYPE_NR or
        // NETWORK_TYPE_UNKNOWN, ends in the else branch as "unknown".
        when (manager.networkType) {
            NETWORK_TYPE_GPRS, NETWORK_TYPE_EDGE, NETWORK_TYPE_CDMA, NETWORK_TYPE_1xRTT, NETWORK_TYPE_IDEN -> networkType =
                "2g"
            // Example: NETWORK_TYPE_HSPAP and NETWORK_TYPE_EHRPD both give "3g".
            NETWORK_TYPE_UMTS, NETWORK_TYPE_EVDO_0, NETWORK_TYPE_EVDO_A, NETWORK_TYPE_HSDPA, NETWORK_TYPE_HSUPA, NETWORK_TYPE_HSPA, NETWORK_TYPE_EVDO_B, NETWORK_TYPE_HSPAP, NETWORK_TYPE_EHRPD -> networkType =
                "3g"
            NETWORK_TYPE_LTE -> networkType = "4g"
            else -> networkType = "unknown"
        }
        return networkType
    }


    override fun getNetworkOperator(tm: TelephonyManager): String? {
        // Declared nullable, so a null from TelephonyManager is passed through to the caller.
        return tm.networkOperator
    }

    override fun getNetworkOperatorName(tm: TelephonyManager): String {
        return tm.networkOperatorName
    }

    override fun startScanWifi(wifiManager: WifiManager): Boolean {
        return wifiManager.startScan()
    }

    override fun getWifiScanResult(wifiManager: WifiManager): List<ScanResult>? {
        // Returns the latest results held by WifiManager; it does not wait for a scan started by
        // startScanWifi to finish.
        return wifiManager.getScanResults()
    }


    override fun getConnectionInfo(wifiManager: WifiManager): WifiInfo? {
        return wifiManager.getConnectionInfo()
    }

    override fun getSSID(info: WifiInfo?): String? {
        info?.let {
            // Only a non-null info reaches SystemHookUtils, and the return leaves the method from
            // inside let.
            return SystemHookUtils.getSSID(it, "com.byted.saas.video")
        }
        // Reached only when info is null.
        return null
    }

    override fun getBSSID(info: WifiInfo?): String? {
        info?.let {
            // Same null handling as getSSID: a null info returns null without calling
            // SystemHookUtils.
            return SystemHookUtils.getBSSID(it, "com.byted.saas.video")
        }
        return null
    }


    override fun getConfiguredNetworks(wifiManager: WifiManager): List<WifiConfiguration>? {
        return wifiManager.configuredNetworks
    }

    override fun getDefaultSensor(sensorManager: SensorManager, type: Int): Sensor? {
        return sensorManager.getDefaultSensor(type)
    }



}
