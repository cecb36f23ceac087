/*
 * Each observer is wrapped in its own filter that drops the replay LiveData sends on subscription.
 * The wrapper map lets removeObserver find the wrapper from the caller's observer.
 */
package com.bytedance.awemeopen.apps.framework.framework.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * MutableLiveData that does not replay to a new observer the value it already holds: an
 * observer only hears about values set after it subscribed.
 */
open class DiscardFirstValueLiveData<T> : MutableLiveData<T> {

    private var hasValue = false
    private var version = 0
    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    constructor() : super()

    constructor(value: T) : super(value) {
        hasValue = true
    }

    override fun setValue(value: T?) {
        hasValue = true
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        // A caller may pass a wrapper itself; its map entry is then dropped by value.
        if (wrapper != null) super.removeObserver(wrapper) else {
            wrappers.entries.removeAll { it.value === observer }
            super.removeObserver(observer)
        }
    }

    private fun wrap(observer: Observer<in T>): Observer<T> {
        wrappers[observer]?.let { return it }
        // The first delivery is skipped only if a value existed at subscription and no setValue
        // has run since. For example, with version 3 at subscribe, a first delivery at version 3
        // is the replay, but at version 4 it is a new value and passes.
        var skip = hasValue
        val startVersion = version
        val wrapper = Observer<T> {
            if (skip && version == startVersion) {
                skip = false
            } else {
                observer.onChanged(it)
            }
        }
        wrappers[observer] = wrapper
        return wrapper
    }
}
