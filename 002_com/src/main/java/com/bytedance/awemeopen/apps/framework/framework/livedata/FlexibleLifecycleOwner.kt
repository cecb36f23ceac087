/*
 * Child lifecycle for parts of a screen that can go inactive while the screen stays resumed. Each
 * event of the attached parent lifecycle runs updateState, and so does each tryActivate or
 * tryInactivate call whose check passes. updateState copies the parent state but caps it at
 * STARTED while isActive() is false, and notifies observers only when the combined active flag
 * flips. Parent ON_DESTROY moves the registry to DESTROYED and releases the observers; later
 * updates are ignored.
 */
package com.bytedance.awemeopen.apps.framework.framework.livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * A lifecycle that follows a parent lifecycle but only reaches RESUMED while [isActive] says so.
 * Callers re-check activity with [tryActivate] / [tryInactivate], passing a code that names the
 * source of the change; observers hear about each change with that code.
 */
class FlexibleLifecycleOwner(private val isActive: () -> Boolean) : LifecycleOwner {

    interface IActiveStateChangeObserver {
        fun onActivated(changedCode: Int)
        fun onInactivated(changedCode: Int)
        fun onReleased(changedCode: Int)
    }

    private val registry = LifecycleRegistry(this)
    private val observers = mutableListOf<IActiveStateChangeObserver>()
    private var parentState = Lifecycle.State.INITIALIZED
    private var activated = false

    override fun getLifecycle(): Lifecycle = registry

    fun addActivateStateChangeObserver(observer: IActiveStateChangeObserver) {
        observers.add(observer)
    }

    fun removeActivateStateChangeObserver(observer: IActiveStateChangeObserver) {
        observers.remove(observer)
    }

    fun attachParentLifecycle(parent: Lifecycle) {
        parent.addObserver(LifecycleEventObserver { _, event ->
            parentState = event.targetState()
            if (event == Lifecycle.Event.ON_DESTROY) {
                registry.currentState = Lifecycle.State.DESTROYED
                // Iterates a copy so observers may remove themselves inside the callback; code 0
                // marks changes driven by the parent.
                observers.toList().forEach { it.onReleased(0) }
                observers.clear()
            } else {
                updateState(0)
            }
        })
    }

    /**
     * Acts only when isActive() already reports true, so the caller changes its own flag first;
     * updateState still notifies no one if the flag did not flip.
     */
    fun tryActivate(changedCode: Int) {
        if (isActive()) updateState(changedCode)
    }

    fun tryInactivate(changedCode: Int) {
        if (!isActive()) updateState(changedCode)
    }

    private fun updateState(changedCode: Int) {
        if (registry.currentState == Lifecycle.State.DESTROYED) return
        val active = parentState == Lifecycle.State.RESUMED && isActive()
        // For example, a RESUMED parent with isActive() false gives STARTED and activated false. A
        // STARTED parent passes through unchanged, since being active needs RESUMED anyway.
        val target = if (!active && parentState == Lifecycle.State.RESUMED) Lifecycle.State.STARTED else parentState
        if (target != Lifecycle.State.DESTROYED) registry.currentState = target
        if (active != activated) {
            activated = active
            observers.toList().forEach { if (active) it.onActivated(changedCode) else it.onInactivated(changedCode) }
        }
    }

    private fun Lifecycle.Event.targetState(): Lifecycle.State = when (this) {
        Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_STOP -> Lifecycle.State.CREATED
        Lifecycle.Event.ON_START, Lifecycle.Event.ON_PAUSE -> Lifecycle.State.STARTED
        Lifecycle.Event.ON_RESUME -> Lifecycle.State.RESUMED
        Lifecycle.Event.ON_DESTROY -> Lifecycle.State.DESTROYED
        else -> parentState
    }
}
