package com.bytedance.awemeopen.infra.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A lifecycle observer that ignores the events a Lifecycle replays while it is being added, so
 * only real state changes after [addNonStickObserver] reach [onNoStickStateChanged].
 */
abstract class NoStickLifecycleObserver : LifecycleEventObserver {
    internal var adding = false

    final override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (!adding) onNoStickStateChanged(source, event)
    }

    abstract fun onNoStickStateChanged(owner: LifecycleOwner, event: Lifecycle.Event)
}

fun Lifecycle.addNonStickObserver(observer: NoStickLifecycleObserver) {
    observer.adding = true
    try {
        addObserver(observer)
    } finally {
        observer.adding = false
    }
}

fun Lifecycle.removeNonStickObserver(observer: NoStickLifecycleObserver) {
    removeObserver(observer)
}
