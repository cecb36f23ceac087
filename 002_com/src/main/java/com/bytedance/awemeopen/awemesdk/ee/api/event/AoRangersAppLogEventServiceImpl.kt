/*
 * Forwards analytics events to the SDK's app log instance and builds request URLs that carry
 * common query parameters. The provider stored by setHostCommonParams is read on each sendEventV3
 * call, so it only affects events sent after it is set. Each event that is accepted goes to the
 * app log instance first and then to EEBypassEventHelper.
 */
package com.bytedance.awemeopen.awemesdk.ee.api.event

import android.net.Uri
import android.os.Build
import com.bytedance.applog.AppLog
import com.bytedance.awemeopen.awemesdk.ee.AwemeOpenEESdkInitCenter
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.base.env.AoEnv
import com.bytedance.awemeopen.servicesapi.event.AoEventService
import com.bytedance.awemeopen.servicesapi.event.BaseParamsProvider
import com.bytedance.bdinstall.Level
import org.json.JSONObject

class AoRangersAppLogEventServiceImpl : AoEventService {
    private var commonParamsFromHost: BaseParamsProvider? = null

    override fun init() {
    }

    /**
     * Drops the event when the name or params are null. Otherwise it hands params and the host
     * provider's getParams() to EventUtils.putAll, so params is changed in place before it is
     * sent. appId is not read.
     */
    override fun sendEventV3(eventName: String?, params: JSONObject?, appId: String?) {
        if (eventName == null) {
            return
        }

        if (params == null) {
            return
        }
        val hostParams = commonParamsFromHost
        hostParams?.apply {
            EventUtils.putAll(params, getParams())
        }
        AwemeOpenEESdkInitCenter.appLogInstance.a(eventName, params)
        EEBypassEventHelper.sendEventIfNeed(eventName, params)
    }

    override fun setHostCommonParams(params: BaseParamsProvider?) {
        this.commonParamsFromHost = params
    }

    override fun getHostCommonParams(): BaseParamsProvider? {
        return commonParamsFromHost
    }

    override fun setIndependentUploadEnable(enable: Boolean) {

    }

    /**
     * A null URL yields an empty string. Otherwise the fixed query parameters are appended, with
     * Uri.Builder encoding the values. The result is whatever AppLog.addNetCommonParams returns
     * for that URL at Level.L0, with false as its third argument.
     */
    override fun getUrlWithCompleteCommonParams(originalUrl: String?): String {
        return originalUrl?.let {
            val uri = Uri.parse(it).buildUpon()
                .appendQueryParameter("version_code", "201000")
                .appendQueryParameter("aid", AoEnv.getHostAid())
                .appendQueryParameter("app_name", AoEnv.getAppName())
                .appendQueryParameter("channel", AoEnv.getChannel())
                .appendQueryParameter("device_platform", AoEnv.getDevicePlatfom())
                .appendQueryParameter("device_type", Build.MODEL)
                .appendQueryParameter("os_version", AoEnv.getOSVersion())
                .build()
                .toString()


            AppLog.addNetCommonParams(AoContext.getApplication(), uri, false, Level.L0)
        } ?: ""
    }


    override fun sendEventV1(
        category: String,
        tag: String,
        label: String,
        value: Long,
        extValue: Long,
        extraJson: JSONObject
    ) {

    }

    override fun getFinalHostReportedEventParams(event: String?, params: JSONObject?): JSONObject? {
        return params
    }
}
