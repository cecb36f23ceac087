/*
 * Bundles the item view, slim view, pager owner, lifecycle owner and optional UI config that the
 * series feed presenters share, and writes out data-class behaviour by hand. The incoming owner is
 * passed through ZeusTransformUtils.wrapperContextForParams before it is stored. copy, equals,
 * hashCode, toString and the componentN functions all use that stored lifecycleOwner, not the
 * constructor argument.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.light.model

import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.bytedance.awemeopen.apps.framework.feed.series.light.pageowner.SeriesLightPagerOwner
import com.bytedance.awemeopen.export.api.series.light.SeriesLightViewUIConfig
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * feed流中所有的参数封装类
 */
class SeriesLightParameters(
    val itemView: View,
    val slimView: ViewGroup,
    val vm: SeriesLightPagerOwner,
    owner: LifecycleOwner,
    val config: SeriesLightViewUIConfig?
) {
    /**
     * Only the wrapped result is kept; the raw owner is a plain constructor parameter, so it
     * cannot be reached after construction.
     */
    val lifecycleOwner: LifecycleOwner = ZeusTransformUtils.wrapperContextForParams(
        owner,
        LifecycleOwner::class.java,
        "com.byted.saas.video"
    ) as LifecycleOwner

    /**
     * component1 to component5 follow declaration order, so val (item, slim, vm, owner, config) =
     * params destructures like a data class.
     */
    operator fun component1(): View = itemView

    operator fun component2(): ViewGroup = slimView

    operator fun component3(): SeriesLightPagerOwner = vm

    operator fun component4(): LifecycleOwner = lifecycleOwner

    operator fun component5(): SeriesLightViewUIConfig? = config

    /**
     * Defaults come from this instance, so copy(config = null) keeps both views, the pager owner
     * and the lifecycle owner and only clears the config.
     */
    fun copy(
        itemView: View = this.itemView,
        slimView: ViewGroup = this.slimView,
        vm: SeriesLightPagerOwner = this.vm,
        lifecycleOwner: LifecycleOwner = this.lifecycleOwner,
        config: SeriesLightViewUIConfig? = this.config
    ): SeriesLightParameters {
        val owner = ZeusTransformUtils.wrapperContextForParams(
            lifecycleOwner,
            LifecycleOwner::class.java,
            "com.byted.saas.video"
        ) as LifecycleOwner
        return SeriesLightParameters(itemView, slimView, vm, owner, config)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The type check and cast go through ZeusTransformUtils instead of is/as; a value that
        // fails the check returns false before any cast.
        if (!ZeusTransformUtils.instanceOf(other, SeriesLightParameters::class.java)) {
            return false
        }
        val parameters = ZeusTransformUtils.preCheckCast(
            other,
            SeriesLightParameters::class.java,
            "com.byted.saas.video"
        ) as SeriesLightParameters
        return itemView == parameters.itemView &&
                slimView == parameters.slimView &&
                vm == parameters.vm &&
                lifecycleOwner == parameters.lifecycleOwner &&
                config == parameters.config
    }

    /**
     * Combines the five fields with the usual 31 multiplier in the same order that equals compares
     * them, with a null config counting as 0, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = itemView.hashCode()
        result = result * 31 + slimView.hashCode()
        result = result * 31 + vm.hashCode()
        result = result * 31 + lifecycleOwner.hashCode()
        result = result * 31 + (config?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SeriesLightParameters(itemView=" + itemView + ", slimView=" + slimView + ", vm=" + vm +
                ", lifecycleOwner=" + lifecycleOwner + ", config=" + config + ")"
    }
}
