/*
 * Creates the SDK's service implementations lazily on the first get, keyed by interface class,
 * then lets each one see the full registry through onAllServiceRegistered before the first get
 * returns. register can place instances before or after that point. clear recycles the services
 * that hold page state and resets the flags, so the next get rebuilds everything. Both flags
 * change only under the object's monitor.
 */
package com.bytedance.awemeopen.appserviceimpl

import com.bytedance.awemeopen.appserviceimpl.comment.CommentService
import com.bytedance.awemeopen.appserviceimpl.ad.CsjAdService
import com.bytedance.awemeopen.appserviceimpl.ad.LiveAdService
import com.bytedance.awemeopen.appserviceimpl.ad.VideoLeftBottomAdService
import com.bytedance.awemeopen.appserviceimpl.young.YoungFeedService
import com.bytedance.awemeopen.common.service.ad.ICsjAdService
import com.bytedance.awemeopen.common.service.ad.ILiveAdService
import com.bytedance.awemeopen.common.service.ad.IVideoLeftBottomAdService
import com.bytedance.awemeopen.common.service.young.feed.IYoungFeedService
import com.bytedance.awemeopen.appserviceimpl.author.AuthorService
import com.bytedance.awemeopen.appserviceimpl.collect.CollectService
import com.bytedance.awemeopen.appserviceimpl.digg.DiggService
import com.bytedance.awemeopen.appserviceimpl.dislike.DislikeService
import com.bytedance.awemeopen.appserviceimpl.event.EventReportService
import com.bytedance.awemeopen.appserviceimpl.feed.preload.FeedPreloadService
import com.bytedance.awemeopen.appserviceimpl.feed.recommend.RecFeedService
import com.bytedance.awemeopen.appserviceimpl.feed.type.FeedItemTypeService
import com.bytedance.awemeopen.appserviceimpl.follow.FollowService
import com.bytedance.awemeopen.appserviceimpl.host.ImService
import com.bytedance.awemeopen.appserviceimpl.host.LocalLifeService
import com.bytedance.awemeopen.appserviceimpl.host.PendantService
import com.bytedance.awemeopen.appserviceimpl.live.LiveStatusService
import com.bytedance.awemeopen.appserviceimpl.player.PlayerSupportService
import com.bytedance.awemeopen.appserviceimpl.series.SeriesService
import com.bytedance.awemeopen.appserviceimpl.series.preload.SeriesPreloadService
import com.bytedance.awemeopen.appserviceimpl.share.ShareService
import com.bytedance.awemeopen.appserviceimpl.user.UserInfoService
import com.bytedance.awemeopen.common.service.author.IAuthorService
import com.bytedance.awemeopen.common.service.collect.ICollectService
import com.bytedance.awemeopen.common.service.digg.IDiggService
import com.bytedance.awemeopen.common.service.dislike.IDislikeService
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.common.service.feed.preload.IFeedPreloadService
import com.bytedance.awemeopen.common.service.feed.recommend.IRecFeedService
import com.bytedance.awemeopen.common.service.feed.type.IFeedItemTypeService
import com.bytedance.awemeopen.common.service.follow.IFollowService
import com.bytedance.awemeopen.common.service.im.IImService
import com.bytedance.awemeopen.common.service.livehead.ILiveStatusService
import com.bytedance.awemeopen.common.service.locallife.ILocalLifeService
import com.bytedance.awemeopen.common.service.pendant.IPendantService
import com.bytedance.awemeopen.common.service.playersupport.IPlayerSupportService
import com.bytedance.awemeopen.common.service.series.ISeriesService
import com.bytedance.awemeopen.common.service.series.preload.ISeriesPreloadService
import com.bytedance.awemeopen.common.service.share.IShareService
import com.bytedance.awemeopen.common.service.user.IUserInfoService
import com.bytedance.awemeopen.common.service.young.digg.IYoungDiggService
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

    /**
     * Each entry invokes its constructor separately, so IDiggService and IYoungDiggService get two
     * distinct DiggService instances rather than one shared object.
     */
    private val defaults: List<Pair<Class<out IAoService>, () -> IAoService>> = listOf(
        ICommentService::class.java to ::CommentService,
        IEcomService::class.java to ::EcomService,
        IPerformanceReportService::class.java to ::PerformanceReportService,
        IEventReportService::class.java to ::EventReportService,
        IUserInfoService::class.java to ::UserInfoService,
        IFollowService::class.java to ::FollowService,
        IDiggService::class.java to ::DiggService,
        IYoungDiggService::class.java to ::DiggService,
        ICollectService::class.java to ::CollectService,
        IDislikeService::class.java to ::DislikeService,
        IRecFeedService::class.java to ::RecFeedService,
        IFeedItemTypeService::class.java to ::FeedItemTypeService,
        IFeedPreloadService::class.java to ::FeedPreloadService,
        IAuthorService::class.java to ::AuthorService,
        IShareService::class.java to ::ShareService,
        ILiveStatusService::class.java to ::LiveStatusService,
        ISeriesService::class.java to ::SeriesService,
        IPlayerSupportService::class.java to ::PlayerSupportService,
        ISeriesPreloadService::class.java to ::SeriesPreloadService,
        IImService::class.java to ::ImService,
        ILocalLifeService::class.java to ::LocalLifeService,
        IPendantService::class.java to ::PendantService,
        ICsjAdService::class.java to ::CsjAdService,
        ILiveAdService::class.java to ::LiveAdService,
        IVideoLeftBottomAdService::class.java to ::VideoLeftBottomAdService,
        IYoungFeedService::class.java to ::YoungFeedService,
    )

    /**
     * The concurrent map lets get read without the lock while register writes from any thread.
     */
    private val services = ConcurrentHashMap<Class<*>, IAoService>()

    /**
     * Volatile so the unlocked check in ensureInitialized sees a finished setup made on another
     * thread; it turns true only after every callback has run.
     */
    @Volatile
    private var initialized = false

    /**
     * Set before the callbacks run and read only under the lock. It stops a service that calls get
     * from inside onAllServiceRegistered from starting setup again on the same thread, where the
     * reentrant monitor would not block it.
     */
    private var registered = false

    private fun ensureInitialized() {
        if (initialized) return
        // The unlocked read avoids contention, and the locked re-read stops two threads from both
        // creating the defaults.
        synchronized(this) {
            if (initialized || registered) return
            // putIfAbsent keeps any instance registered before the first get, so a host can
            // replace a default by registering early.
            defaults.forEach { (clazz, create) -> services.putIfAbsent(clazz, create()) }
            registered = true
            // toSet calls each instance once, even when it is stored under several interfaces; at
            // this point services can already look each other up.
            services.values.toSet().forEach { it.onAllServiceRegistered() }
            initialized = true
        }
    }

    /**
     * No setup runs here, so an instance put after the first get replaces the entry without
     * receiving onAllServiceRegistered.
     */
    override fun <T : IAoService> register(c: Class<T>, instance: T) {
        services[c] = instance
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : IAoService> get(c: Class<T>): T {
        // The first call on any thread pays for creating all the defaults; later calls skip the
        // lock through the volatile flag.
        ensureInitialized()
        // A class with neither a default nor a registration fails here with IllegalStateException
        // rather than returning null.
        return services[c] as T? ?: throw IllegalStateException("no implementation registered for ${c.name}")
    }

    /**
     * Recycles the services that hold page state and forgets all instances; the next get creates
     * the defaults again.
     */
    override fun clear() {
        synchronized(this) {
            // Only services implementing IRecyclable are told to release state; toSet again stops
            // a shared instance from being recycled twice.
            services.values.toSet().forEach { (it as? IRecyclable)?.onRecycle() }
            services.clear()
            // Resetting both flags lets the next get repopulate the map and re-run
            // onAllServiceRegistered, while instances registered after clear survive through
            // putIfAbsent.
            registered = false
            initialized = false
        }
    }
}
