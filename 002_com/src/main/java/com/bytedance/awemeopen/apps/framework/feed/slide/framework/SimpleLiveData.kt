package com.bytedance.awemeopen.apps.framework.feed.slide.framework

import androidx.lifecycle.Observer

/**
 * A value holder without lifecycle: setting a value calls every observer at once, on the calling
 * thread, even when the value is unchanged (so it also carries events). An observer added after a
 * value was set receives the latest value right away.
 */
class SimpleLiveData<T> {

    private val observers = ArrayList<Observer<in T>>()
    private var hasValue = false

    var value: T? = null
        set(v) {
            field = v
            hasValue = true
            @Suppress("UNCHECKED_CAST")
            ArrayList(observers).forEach { it.onChanged(v as T) }
        }

    fun addObserver(observer: Observer<in T>) {
        if (observers.contains(observer)) return
        observers.add(observer)
        @Suppress("UNCHECKED_CAST")
        if (hasValue) observer.onChanged(value as T)
    }

    fun removeObserver(observer: Observer<in T>) {
        observers.remove(observer)
    }
}
