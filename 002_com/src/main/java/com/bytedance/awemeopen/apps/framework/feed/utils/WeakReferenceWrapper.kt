package com.bytedance.awemeopen.apps.framework.feed.utils

import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/**
 * Wraps a listener so that whoever keeps it (a host ad SDK) holds it only weakly: once the target
 * is collected, calls are dropped. T must be an interface.
 */
object WeakReferenceWrapper {

    inline fun <reified T : Any> wrap(target: T): T = wrap(T::class.java, target)

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> wrap(type: Class<T>, target: T): T {
        val reference = WeakReference(target)
        return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
            val current = reference.get()
            when {
                method.declaringClass == Any::class.java && method.name == "equals" -> proxy === args?.get(0)
                method.declaringClass == Any::class.java && method.name == "hashCode" -> System.identityHashCode(proxy)
                method.declaringClass == Any::class.java && method.name == "toString" -> "WeakReferenceWrapper($current)"
                current == null -> null
                else -> try {
                    method.invoke(current, *(args ?: emptyArray()))
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
            }
        } as T
    }
}
