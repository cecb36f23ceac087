package com.bytedance.awemeopen.infra.base.event

import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.event.AoEventService
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Event entry point: AoEvent.builder(name).kv(..).build(providers).flush().
 * Parameters are merged in this order, later ones overriding earlier ones: the kv pairs, the
 * providers given to build, the isolate common params, the SDK extra params, then login state.
 */
object AoEvent {
    private const val TAG = "AoEvent"

    private var isLogin: (() -> Boolean)? = null
    private var openId: (() -> String?)? = null
    private var isolateCommonParams: ParamsProvider? = null
    private val sdkExtraParams = ConcurrentHashMap<String, () -> String?>()

    @JvmStatic
    fun builder(eventName: String): Builder = Builder(eventName)

    @JvmStatic
    fun setIsLogin(isLogin: () -> Boolean) {
        this.isLogin = isLogin
    }

    @JvmStatic
    fun setOpenId(openId: () -> String?) {
        this.openId = openId
    }

    @JvmStatic
    fun appendSdkExtraParams(params: Map<String, () -> String?>) {
        sdkExtraParams.putAll(params)
    }

    @JvmStatic
    fun getIsolateCommonParams(): ParamsProvider? = isolateCommonParams

    @JvmStatic
    fun setIsolateCommonParams(provider: ParamsProvider?) {
        isolateCommonParams = provider
    }

    private fun eventService(): AoEventService = ServiceManager.getService(AoEventService::class.java)

    class Builder internal constructor(private val eventName: String) {
        private val params = JSONObject()

        fun kv(key: String, value: Any?): Builder {
            params.put(key, value)
            return this
        }

        /** Adds every entry of jsonObject as a kv pair; null adds nothing. */
        fun addKVJsonObject(jsonObject: JSONObject?): Builder {
            jsonObject?.let { merge(params, it) }
            return this
        }

        /** The host's raw data of the item, sent under host_raw_data when not empty. */
        fun hostRawData(hostRawData: String?): Builder {
            this.hostRawData = hostRawData
            return this
        }

        private var hostRawData: String? = null

        fun build(vararg providers: ParamsProvider?): Event {
            val merged = JSONObject(params.toString())
            hostRawData?.takeIf { it.isNotEmpty() }?.let { merged.put("host_raw_data", it) }
            providers.forEach { it?.let { p -> merge(merged, p.getParams()) } }
            isolateCommonParams?.let { merge(merged, it.getParams()) }
            sdkExtraParams.forEach { (key, value) -> value()?.let { merged.put(key, it) } }
            isLogin?.let { merged.put("is_login", if (it()) 1 else 0) }
            openId?.let { f -> f()?.takeIf { it.isNotEmpty() }?.let { merged.put("open_id", it) } }
            return Event(eventName, merged)
        }

        private fun merge(target: JSONObject, source: JSONObject?) {
            source ?: return
            source.keys().forEach { target.put(it, source.opt(it)) }
        }
    }

    class Event internal constructor(val eventName: String, val params: JSONObject) {
        /** Sends the event to the event service. */
        fun flush() {
            try {
                eventService().sendEventV3(eventName, params, null)
            } catch (e: Throwable) {
                AoLogger.e(TAG, "flush $eventName failed", e)
            }
        }

        /** The parameters as the host would finally receive them; nothing is sent. */
        fun getFinalHostReportedData(): JSONObject {
            return try {
                eventService().getFinalHostReportedEventParams(eventName, params) ?: params
            } catch (e: Throwable) {
                AoLogger.e(TAG, "getFinalHostReportedData $eventName failed", e)
                params
            }
        }
    }
}
