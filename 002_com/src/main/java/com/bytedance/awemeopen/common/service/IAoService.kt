/*
 * Base type for module services, with an onAllServiceRegistered callback that does nothing by
 * default.
 */
package com.bytedance.awemeopen.common.service

/**
 * 申明AwemeOpen模块的对外服务。
 */
interface IAoService {
    fun onAllServiceRegistered() {}
}
