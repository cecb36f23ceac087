package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils

import java.lang.reflect.Modifier

/**
 * Shared part of the class wrappers: with a host (base) object every property reads the base
 * field of the same name, turned into its wrapper form; without one it is a plain local value.
 * convertToBase builds the host object from the local values, field by field.
 */
abstract class BaseObjectWrapper(private val base: Any?, private val baseClassName: String) {

    @Suppress("UNCHECKED_CAST")
    protected fun <T> read(name: String, local: T): T {
        if (base == null) return local
        val value = WrapperUtils.getField<Any?>(base, name) ?: return local
        return WrapperUtils.convertToWrapperArgs(arrayOf(value))[0] as T
    }

    fun convertToBase(): Any? {
        if (base != null) return base
        return try {
            val created = Reflector.on(baseClassName).constructor().newInstance<Any>()
            for (field in javaClass.declaredFields) {
                if (Modifier.isStatic(field.modifiers)) continue
                field.isAccessible = true
                WrapperUtils.setField(created, field.name, WrapperUtils.convertToBaseArgs(arrayOf(field.get(this)))[0])
            }
            created
        } catch (e: Reflector.ReflectedException) {
            e.printStackTrace()
            null
        }
    }
}
