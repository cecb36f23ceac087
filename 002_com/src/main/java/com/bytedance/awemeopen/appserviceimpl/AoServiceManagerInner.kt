package com.bytedance.awemeopen.appserviceimpl

import com.bytedance.awemeopen.appserviceimpl.comment.CommentService
import com.bytedance.awemeopen.appserviceimpl.ecom.EcomService
import com.bytedance.awemeopen.appserviceimpl.performance.PerformanceReportService
import com.bytedance.awemeopen.common.service.IAoService
import com.bytedance.awemeopen.common.service.IAoServiceManager
import com.bytedance.awemeopen.common.service.base.IRecyclable
import com.bytedance.awemeopen.common.service.comment.ICommentService
import com.bytedance.awemeopen.common.service.ecom.IEcomService
import com.bytedance.awemeopen.common.service.performance.IPerformanceReportService
import java.util.concurrent.ConcurrentHashMap

/**
 * Registry of the SDK's own services. On first use it creates one instance of each default
 * implementation, then tells each that all services are registered. register replaces an entry.
 */
object AoServiceManagerInner : IAoServiceManager {

    private val defaults: List<Pair<Class<out IAoService>, () -> IAoService>> = listOf(
        ICommentService::class.java to ::CommentService,
        IEcomService::class.java to ::EcomService,
        IPerformanceReportService::class.java to ::PerformanceReportService,
    )

    private val services = ConcurrentHashMap<Class<*>, IAoService>()

    @Volatile
    private var initialized = false

    private fun ensureInitialized() {
        if (initialized) return
        synchronized(this) {
            if (initialized) return
            defaults.forEach { (clazz, create) -> services.putIfAbsent(clazz, create()) }
            initialized = true
        }
        services.values.toSet().forEach { it.onAllServiceRegistered() }
    }

    override fun <T : IAoService> register(c: Class<T>, instance: T) {
        services[c] = instance
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : IAoService> get(c: Class<T>): T {
        ensureInitialized()
        return services[c] as T? ?: throw IllegalStateException("no implementation registered for ${c.name}")
    }

    /**
     * Recycles the services that hold page state and forgets all instances; the next get creates
     * the defaults again.
     */
    override fun clear() {
        synchronized(this) {
            services.values.toSet().forEach { (it as? IRecyclable)?.onRecycle() }
            services.clear()
            initialized = false
        }
    }
}
