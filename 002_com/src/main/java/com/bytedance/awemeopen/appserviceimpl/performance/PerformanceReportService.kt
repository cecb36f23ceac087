/*
 * Forwards first-frame and general performance events to a PerformanceReportDomain that
 * PerformanceReportDomainFactory creates lazily, and clears that domain when the service is
 * recycled. The params map and the params provider pass through
 * ZeusTransformUtils.wrapperContextForParams and are cast back. Strings and numbers are forwarded
 * untouched.
 */
package com.bytedance.awemeopen.appserviceimpl.performance

import com.bytedance.awemeopen.common.service.performance.IPerformanceReportService
import com.bytedance.awemeopen.domain.performance.PerformanceReportDomain
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import com.volcengine.zeus.transform.ZeusTransformUtils

class PerformanceReportService : IPerformanceReportService {
    private val performanceReportDomainDelegate = lazy(ZeusTransformUtils.preCheckCast(PerformanceReportDomainFactory, kotlin.jvm.functions.Function0::class.java, "com.byted.saas.video") as () -> PerformanceReportDomain)

    /**
     * Every access goes through the lazy delegate, so the first report, or onRecycle, builds the
     * domain.
     */
    private val performanceReportDomain: PerformanceReportDomain
        get() = ZeusTransformUtils.preCheckCast(performanceReportDomainDelegate.value, com.bytedance.awemeopen.domain.performance.PerformanceReportDomain::class.java, "com.byted.saas.video") as com.bytedance.awemeopen.domain.performance.PerformanceReportDomain

    override fun reportFirstFrame(
        enterFrom: String,
        firstFrameFrom: String,
        costMs: Long,
        position: Int,
        index: Int,
        authorId: String,
        groupId: String,
        imprId: String,
        fromGroupId: String,
        renamedParamsProvider: ParamsProvider?
    ) {
        // Arguments keep the order they arrive in; only the nullable provider is wrapped.
        performanceReportDomain.reportFirstFrame(
            enterFrom,
            firstFrameFrom,
            costMs,
            position,
            index,
            authorId,
            groupId,
            imprId,
            fromGroupId,
            ZeusTransformUtils.wrapperContextForParams(renamedParamsProvider, com.bytedance.awemeopen.infra.base.event.ParamsProvider::class.java, "com.byted.saas.video") as ParamsProvider?
        )
    }

    override fun reportPerformanceEvent(
        eventName: String,
        params: Map<String, Any>?,
        renamedParamsProvider: ParamsProvider?
    ) {
        performanceReportDomain.reportPerformanceEvent(
            eventName,
            ZeusTransformUtils.wrapperContextForParams(params, java.util.Map::class.java, "com.byted.saas.video") as Map<String, Any>?,
            ZeusTransformUtils.wrapperContextForParams(renamedParamsProvider, com.bytedance.awemeopen.infra.base.event.ParamsProvider::class.java, "com.byted.saas.video") as ParamsProvider?
        )
    }

    override fun onRecycle() {
        // If nothing was reported before recycling, this still creates the domain only to clear
        // it.
        performanceReportDomain.clear()
    }
}
