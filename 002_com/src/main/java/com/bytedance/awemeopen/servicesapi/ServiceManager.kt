package com.bytedance.awemeopen.servicesapi

import com.bytedance.bdp.bdpbase.a.c
import com.bytedance.bdp.bdpbase.manager.a

/**
 * The reified form takes T's class at the call site and casts the result to T. Both forms look
 * services up by class object.
 */
object ServiceManager {
    /**
     * 获取服务
     */
    inline fun <reified T : c> getService() =
            a.a().a(T::class.java) as T

    /**
     * Same as the reified getService, under a shorter name.
     */
    inline fun <reified T : c> get(): T = getService<T>()

    /**
     * Takes the class explicitly, for callers where T is not reified.
     */
    fun <T : c> getService(clazz: Class<T>): T {
        return a.a().a(clazz)
    }
}
