/*
 * Declares the device, network, Wi-Fi, cookie and sensor access that goes through one service.
 * Each method takes the system manager or info object from the caller instead of fetching one
 * itself, so an implementation only acts on what it is handed.
 */
package com.bytedance.awemeopen.servicesapi.device

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.webkit.CookieManager

import com.bytedance.bdp.bdpbase.a.c

/**
 * Bounded by c, so it can be requested through ServiceManager.getService like the other services.
 */
interface AoBpeaDeviceInfoService : c {
    /**
     * 获取Cookie
     */
    fun getCookie(cookieManger: CookieManager, url: String?): String?

    /**
     * 设置Cookie
     */
    fun setCookie(cookieManger: CookieManager, url: String?, value: String?)

    /**
     * 监听电话状态
     */
    fun listenPhoneState(
        tm: TelephonyManager,
        listener: PhoneStateListener,
        flags: Int
    )

    /**
     * 获取网络类型
     */
    fun getNetworkType(tm: TelephonyManager): Int


    /**
     * 获取网络类型名称（wifi、2g/3g/4g、none、unknown）
     */
    fun getNewNetType(context: Context): String

    /**
     * 获取移动网络代际（2g/3g/4g）
     */
    fun getNetGeneration(context: Context): String

    /**
     * 获取运营商
     */
    fun getNetworkOperator(tm: TelephonyManager): String?

    /**
     * 获取运营商名称
     */
    fun getNetworkOperatorName(tm: TelephonyManager): String


    /**
     * Returns whether the scan request was accepted; the scan's results are read separately with
     * getWifiScanResult.
     */
    fun startScanWifi(wifiManager: WifiManager): Boolean


    /**
     * May return null as well as an empty list, so callers need to handle both.
     */
    fun getWifiScanResult(wifiManager: WifiManager): List<ScanResult>?

    fun getConnectionInfo(wifiManager: WifiManager): WifiInfo?

    fun getSSID(info: WifiInfo?): String?

    fun getBSSID(info: WifiInfo?): String?

    fun getConfiguredNetworks(wifiManager: WifiManager):List<WifiConfiguration>?

    fun getDefaultSensor(sensorManager: SensorManager, type:Int): Sensor?

}
