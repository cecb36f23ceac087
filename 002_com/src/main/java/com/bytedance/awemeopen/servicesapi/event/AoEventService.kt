package com.bytedance.awemeopen.servicesapi.event

import com.bytedance.bdp.bdpbase.a.c
import org.json.JSONObject

/**
 * Event (applog) reporting of the host.
 */
interface AoEventService : c {
    fun init()

    /**
     * Reports a v3 event; events without a name or params are dropped.
     */
    fun sendEventV3(eventName: String?, params: JSONObject?, appId: String?)

    fun sendEventV1(category: String, tag: String, label: String, value: Long, extValue: Long, extraJson: JSONObject)

    /**
     * Params added to every event, or null for none.
     */
    fun setHostCommonParams(params: BaseParamsProvider?)

    fun getHostCommonParams(): BaseParamsProvider?

    fun setIndependentUploadEnable(enable: Boolean)

    /**
     * originalUrl with the host's common query params (device, app, version ...) added.
     */
    fun getUrlWithCompleteCommonParams(originalUrl: String?): String

    /**
     * The params as the host will report them for event.
     */
    fun getFinalHostReportedEventParams(event: String?, params: JSONObject?): JSONObject?
}
