package com.bytedance.awemeopen.apps.framework.framework.eventbus

import android.os.Looper
import com.bytedance.awemeopen.apps.framework.framework.livedata.DiscardFirstValueLiveData
import java.util.concurrent.ConcurrentHashMap

/**
 * App-wide event bus: one live data per event class. Observers only receive events posted after
 * they subscribed.
 */
object LiveDataBus {
    private val channels = ConcurrentHashMap<Class<*>, DiscardFirstValueLiveData<*>>()

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getOrPut(eventClass: Class<T>): DiscardFirstValueLiveData<T> =
        channels.getOrPut(eventClass) { DiscardFirstValueLiveData<T>() } as DiscardFirstValueLiveData<T>

    /** Delivers [event] to the observers of its class; from a worker thread it is posted. */
    @JvmStatic
    fun <T : Any> postEvent(event: T) {
        val channel = getOrPut(event.javaClass)
        if (Looper.myLooper() == Looper.getMainLooper()) channel.setValue(event) else channel.postValue(event)
    }
}
