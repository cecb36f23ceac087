/*
 * Implements the e-commerce service interface by forwarding every call to one EcomDomain that is
 * built lazily on first use. Each Activity and callback argument is passed through
 * ZeusTransformUtils.wrapperContextForParams with its declared class and the same tag string, and
 * the result is cast back before it reaches the domain. Plain strings go through unchanged. The
 * lazy holder is the only state kept here, so callers need no particular call order.
 */
package com.bytedance.awemeopen.appserviceimpl.ecom

import android.app.Activity
import com.bytedance.awemeopen.common.service.ecom.IEcomService
import com.bytedance.awemeopen.domain.ecom.EcomDomain
import com.volcengine.zeus.transform.ZeusTransformUtils

class EcomService : IEcomService {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls share a single EcomDomain.
     * EcomDomainFactory is checked as a Function0 before it is handed to lazy.
     */
    private val domainDelegate = lazy(ZeusTransformUtils.preCheckCast(EcomDomainFactory, kotlin.jvm.functions.Function0::class.java, "com.byted.saas.video") as () -> EcomDomain)
    /**
     * Reading value builds the domain if it does not exist yet, so even a plain isAvailable or
     * version query triggers construction.
     */
    private val domain: EcomDomain
        get() = ZeusTransformUtils.preCheckCast(domainDelegate.value, com.bytedance.awemeopen.domain.ecom.EcomDomain::class.java, "com.byted.saas.video") as com.bytedance.awemeopen.domain.ecom.EcomDomain

    override fun isAvailable(): Boolean {
        return domain.isAvailable
    }

    override fun getEcomSDKVersion(): String {
        return domain.ecomSDKVersion
    }

    /**
     * openInternalFlow below handles its arguments the same way; schema is the only argument that
     * is not wrapped.
     */
    override fun openECMallDetail(
        activity: Activity,
        schema: String,
        onEcomClose: Function0<Unit>,
        onShowHeightChange: Function2<Float, Float, Unit>,
        onPageExpandedStateChange: Function1<Boolean, Unit>
    ) {
        domain.openECMallDetail(ZeusTransformUtils.wrapperContextForParams(activity, android.app.Activity::class.java, "com.byted.saas.video") as Activity, schema, ZeusTransformUtils.wrapperContextForParams(onEcomClose, kotlin.jvm.functions.Function0::class.java, "com.byted.saas.video") as Function0<Unit>, ZeusTransformUtils.wrapperContextForParams(onShowHeightChange, kotlin.jvm.functions.Function2::class.java, "com.byted.saas.video") as Function2<Float, Float, Unit>, ZeusTransformUtils.wrapperContextForParams(onPageExpandedStateChange, kotlin.jvm.functions.Function1::class.java, "com.byted.saas.video") as Function1<Boolean, Unit>)
    }

    override fun openInternalFlow(
        activity: Activity,
        schema: String,
        onEcomClose: Function0<Unit>,
        onShowHeightChange: Function2<Float, Float, Unit>,
        onPageExpandedStateChange: Function1<Boolean, Unit>
    ) {
        domain.openInternalFlow(ZeusTransformUtils.wrapperContextForParams(activity, android.app.Activity::class.java, "com.byted.saas.video") as Activity, schema, ZeusTransformUtils.wrapperContextForParams(onEcomClose, kotlin.jvm.functions.Function0::class.java, "com.byted.saas.video") as Function0<Unit>, ZeusTransformUtils.wrapperContextForParams(onShowHeightChange, kotlin.jvm.functions.Function2::class.java, "com.byted.saas.video") as Function2<Float, Float, Unit>, ZeusTransformUtils.wrapperContextForParams(onPageExpandedStateChange, kotlin.jvm.functions.Function1::class.java, "com.byted.saas.video") as Function1<Boolean, Unit>)
    }

    override fun openEcomCard(activity: Activity, schema: String) {
        domain.openEcomCard(ZeusTransformUtils.wrapperContextForParams(activity, android.app.Activity::class.java, "com.byted.saas.video") as Activity, schema)
    }
}
