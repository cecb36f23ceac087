/*
 * A singleton preloader that sends every request to one shared AwemePreloadDomain, so all callers
 * see the same cache pool and preload state. Fetch and preload inputs pass through
 * ZeusTransformUtils wrappers before they reach the domain. Put, the state lookup and both clear
 * calls go straight through. On request, a successful preload is followed by an asynchronous
 * live-status check for the loaded items' authors, sent to the live status service that
 * AoServiceManagerInner returns.
 */
package com.bytedance.awemeopen.appserviceimpl.feed.preload

import com.bytedance.awemeopen.appserviceimpl.AoServiceManagerInner
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.ContentSdkFilterItems
import com.bytedance.awemeopen.bizmodels.live.DetectLiveStatusRequestItem
import com.bytedance.awemeopen.common.service.feed.preload.IAwemePreloader
import com.bytedance.awemeopen.common.service.livehead.ILiveStatusService
import com.bytedance.awemeopen.domain.base.template.PreloadAwemeCallback
import com.bytedance.awemeopen.domain.feed.preload.AwemePreloadDomain
import com.bytedance.awemeopen.domain.feed.preload.framework.AosAwemePreloadModel
import com.volcengine.zeus.transform.ZeusTransformUtils

object AwemePreloader : IAwemePreloader {
    /**
     * This is created when the object is first initialised and is never replaced, so clearing the
     * pool empties it for every caller.
     */
    private val awemePreloadDomain =
        AwemePreloadDomain()

    override fun fetchAweme(
        awemeIds: List<String>,
        callback: PreloadAwemeCallback?
    ) {
        awemePreloadDomain.fetchAweme(
            ZeusTransformUtils.wrapperContextForParams(awemeIds, java.util.List::class.java, "com.byted.saas.video") as List<String>, ZeusTransformUtils.wrapperContextForParams(callback, com.bytedance.awemeopen.domain.base.template.PreloadAwemeCallback::class.java, "com.byted.saas.video") as PreloadAwemeCallback?
        )
    }

    /**
     * asList gives a list view over the array. The start callback, already wrapped here, is handed
     * to the list overload, which wraps it again and does the actual work.
     */
    override fun preload(data: Array<AosAwemePreloadModel>, start: (() -> Unit)?, fetchLiveStatus: Boolean) {
        val startCallback = ZeusTransformUtils.wrapperContextForParams(start, kotlin.jvm.functions.Function0::class.java, "com.byted.saas.video") as (() -> Unit)?
        preload(data.asList(), startCallback, fetchLiveStatus)
    }

    override fun preload(list: List<AosAwemePreloadModel>, start: (() -> Unit)?, fetchLiveStatus: Boolean) {
        val items = ZeusTransformUtils.wrapperContextForParams(list, java.util.List::class.java, "com.byted.saas.video") as List<AosAwemePreloadModel>
        val startCallback = ZeusTransformUtils.wrapperContextForParams(start, kotlin.jvm.functions.Function0::class.java, "com.byted.saas.video") as (() -> Unit)?
        startCallback?.invoke()
        awemePreloadDomain.preload(
            items,
            ZeusTransformUtils.preCheckCast(object : PreloadAwemeCallback {
                override fun onSuccess(
                    data: List<Aweme>,
                    contentSdkFilterItems: ContentSdkFilterItems?
                ) {
                    val awemeList = ZeusTransformUtils.wrapperContextForParams(data, java.util.List::class.java, "com.byted.saas.video") as List<Aweme>
                    // When fetchLiveStatus is false, the loaded data is not used here.
                    if (fetchLiveStatus) {
                        awemeList.map {
                            // An aweme yields a request only when its author openId is non-null
                            // and non-empty and both logPb.imprId and author.isLive are present;
                            // otherwise return@map emits null for that entry. Example: of three
                            // awemes, one with an empty openId and one without logPb, only the
                            // third produces an item.
                            val liveItem = when (val openId = it.author?.openId) {
                                null -> null
                                "" -> null
                                else -> {
                                    DetectLiveStatusRequestItem(
                                        requestLiveOpenId = openId,
                                        requestAwemeId = it.logPb?.imprId ?: return@map null,
                                        awemeExtraIsLive = it.author?.isLive ?: return@map null
                                    )
                                }
                            } ?: return@map null
                            return@map liveItem
                        }.filterNotNull().also {
                            AoServiceManagerInner.get(ILiveStatusService::class.java)
                                .detectLiveStatusAsync(
                                    it
                                )
                        }
                    }
                }

                override fun onFail(throwable: Exception?, code: Int) {
                }

            }, com.bytedance.awemeopen.domain.base.template.PreloadAwemeCallback::class.java, "com.byted.saas.video") as PreloadAwemeCallback
        )
    }

    override fun put(aweme: Aweme) {
        return awemePreloadDomain.put(aweme)
    }

    override fun getPreloadState(awemeId: String): Int {
        return awemePreloadDomain.getPreloadState(awemeId)
    }

    override fun clearCachePoolAndRePreloadLatestData() {
        return awemePreloadDomain.clearCachePoolAndRePreloadLatestData()
    }

    override fun clearCachePoolData() {
        return awemePreloadDomain.clearCachePoolData()
    }
}
