/*
 * Process-wide registry that maps each lifecycle owner to a map from interface class to ability.
 * Registration for a destroyed owner is ignored. The first registration for an owner adds an
 * observer that removes that owner's whole map on ON_DESTROY.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.arch.ability

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Registry of the comment input abilities of each page, keyed by the ability's interface. A
 * page's abilities are dropped when its lifecycle owner is destroyed. Main thread only.
 */
object CmtAbilityManager {

    private val abilities = HashMap<LifecycleOwner, HashMap<Class<*>, ICmtAbility>>()

    fun <T> registerAbility(clazz: Class<T>, ability: ICmtAbility, owner: LifecycleOwner) {
        put(clazz, ability, owner)
    }

    fun <T> registerDataAbility(clazz: Class<T>, ability: ICmtLiveDataAbility, owner: LifecycleOwner) {
        put(clazz, ability, owner)
    }

    fun <T> getAbility(clazz: Class<T>, owner: LifecycleOwner?): T? {
        owner ?: return null
        val ability = abilities[owner]?.get(clazz) ?: return null
        // An ability stored under a class it does not implement yields null instead of a
        // ClassCastException.
        return if (clazz.isInstance(ability)) clazz.cast(ability) else null
    }

    private fun put(clazz: Class<*>, ability: ICmtAbility, owner: LifecycleOwner) {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        val map = abilities[owner] ?: HashMap<Class<*>, ICmtAbility>().also {
            abilities[owner] = it
            owner.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.lifecycle.removeObserver(this)
                        abilities.remove(source)
                    }
                }
            })
        }
        // Registering the same class again for the same owner replaces the earlier ability.
        map[clazz] = ability
    }
}
