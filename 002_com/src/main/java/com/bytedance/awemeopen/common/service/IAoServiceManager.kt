/*
 * Registry contract storing IAoService instances by Class; get may return null.
 */
package com.bytedance.awemeopen.common.service

interface IAoServiceManager {
    fun <T : IAoService> register(c: Class<T>, instance: T)

    fun <T : IAoService> get(c: Class<T>): T?

    fun clear();
}
