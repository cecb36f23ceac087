/*
 * Shows a bottom bar on a feed card for an item that either belongs to a mix or carries a
 * HostExpand entry, and handles taps differently for the two. onBind picks the source: mix info
 * first, then the first HostExpand under key 3 of itemExpandData; if neither is present, the bar
 * is hidden. It stores the chosen texts, id and flags in fields and pushes the display text into
 * the model. The click observer registered in onCreate and the show report in onAttach read those
 * fields, and onUnBind resets most of them before the next item is bound.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.bottombar.mix

import android.app.Activity
import android.text.TextUtils

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.mix.MixAwemeFeedActivity
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.bottombar.BottomBarElementPriority
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.HostExpand
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig

class MixBarElement(
    activity: Activity,
    fcvmi: FeedCardVMInterface
) : BaseElement<MixBarEvent, MixBarModel, MixBarElementView, FeedItemEntity>(activity) {
    /**
     * Set in onBind and read by the click handler and onAttach. On the mix path mixTitle already
     * ends with " · ", while on the HostExpand path it holds the bare title.
     */
    private var mixName: String? = null
    private var currentEpisode: Int? = null
    private var updatedToEpisode: Int? = null
    private var mixTitle: String? = null
    private var mixId: String? = null
    private var data: FeedItemEntity? = null
    /**
     * True when the bar came from a HostExpand entry; it selects the scheme branch on click.
     */
    private var isBottomComponent = false
    /**
     * Assigned only on the HostExpand path.
     */
    private var hostScheme: String? = null

    //是否已上报底部组件展示
    private var isReportBottomBarShow = false

    val activity: Activity = activity

    val vm: FeedCardVMInterface = fcvmi

    override fun createView(): MixBarElementView {
        return MixBarElementView(context, event, model)
    }

    override fun createEvent(): MixBarEvent {
        return MixBarEvent()
    }

    override fun createModel(): MixBarModel {
        return MixBarModel()
    }

    override fun onCreate() {
        // A HostExpand bar opens its link through the host scheme handler and reports a bottom bar
        // click of type "topic". A mix bar reports a compilation click and opens the mix feed at
        // the stored episodes and the card's current position. Missing values fall back to empty
        // strings.
        event.observeMixBarClick {
            if (isBottomComponent) {
                AosExtConfig.handleScheme(context, hostScheme ?: "")
                AosEventReporter.reportBottomBarClick(
                    vm, data, mixTitle ?: "", "topic", mixId ?: "", mixName ?: ""
                )
            } else {
                AoServiceManager.get(IEventReportService::class.java)
                    .reportCompilationBarClick(
                        vm.sceneId(),
                        data?.aweme?.author?.openId ?: "",
                        data?.aweme?.aid ?: "",
                        data?.aweme?.extra?.ao_aweme_host_gid ?: "",
                        mixId ?: ""
                    )

                MixAwemeFeedActivity.open(
                    activity = activity,
                    aweme = data?.aweme,
                    mixId = mixId,
                    mixName = mixName,
                    currentEpisode = currentEpisode,
                    updateToEpisode = updatedToEpisode,
                    aosSceneId = vm.sceneId(),
                    position = vm.currentPosition
                )
            }
        }
    }

    override fun onBind(data: FeedItemEntity) {
        // When the page config forces the bar off, it is hidden before any field is updated, so
        // the fields keep whatever onUnBind left.
        if ((config as FeedPageConfig).forceHideMixBar) {
            hide()
            return
        }

        this.data = data
        val mixInfo = data.aweme.mixInfo
        if (mixInfo != null) {
            mixId = mixInfo.mixId
            mixName = mixInfo.mixName
            mixTitle = context.resources.getText(R.string.aos_mix_feed).toString() + " · "
            isBottomComponent = false
            currentEpisode = mixInfo.statis?.currentEpisode
            updatedToEpisode = mixInfo.statis?.updatedToEpisode
            // Hides the bar when the name is null or empty, or when currentEpisode is null or
            // negative. For null, null != false is true; for -1, true != false is true; for 3,
            // false != false is false, so the bar shows.
            if (mixName.isNullOrEmpty() || currentEpisode?.let { it < 0 } != false) {
                hide()
                return
            }

            tryShow()
            // mixName cannot be null here because the check above returned on null or empty. Mix
            // bars always pass a null icon.
            model.setMixName(mixName!!)
            model.setMixTitle(mixTitle ?: "")
            model.setMixIcon(null)
            return
        }

        // Fallback when there is no mix info. A missing key, a non-list value, an empty list or a
        // null first element yields null. A non-null first element that is not a HostExpand makes
        // the cast throw ClassCastException.
        val bottomData = data.aweme.itemExpandData
        val bottomDataBean = bottomData?.get(3)?.let { // 先获取键为3的数据
            (it as? List<*>) // 尝试将其转换为 List<*>
        }?.takeIf { it.isNotEmpty() } // 确保列表不为空
            ?.getOrNull(0)?.let { // 获取列表中的第一个元素
                it as HostExpand // 强制转换为HostExpand类型
            }

        if (bottomDataBean != null) {
            mixTitle = bottomDataBean.title
            // The id is turned into a string so both paths keep mixId as a String for reporting.
            mixId = bottomDataBean.id.toString()
            mixName = bottomDataBean.desc
            hostScheme = bottomDataBean.link
            isBottomComponent = true
            if (mixName.isNullOrEmpty()) {
                hide()
            } else {
                tryShow()
                // Only this path sets the flag, so onAttach reports a show for HostExpand bars and
                // never for mix bars.
                isReportBottomBarShow = true
                model.setMixName(mixName!!)
                if (TextUtils.isEmpty(mixTitle)) {
                    model.setMixTitle("")
                } else {
                    // For example, the title "Topic" becomes "Topic · "; an empty or null title
                    // shows nothing before the name.
                    model.setMixTitle("$mixTitle · ")
                }
                // Null image URLs clear the icon, as the mix path always does.
                if (bottomDataBean.imgUrls != null) {
                    model.setMixIcon(bottomDataBean.imgUrls!!)
                } else {
                    model.setMixIcon(null)
                }
            }
            return
        }
        // With neither mix info nor a HostExpand entry, the bar stays hidden.
        hide()
    }

    override fun onAttach() {
        super.onAttach()
        // Reports on every attach while the flag is set, until onUnBind clears it.
        if (isReportBottomBarShow.not()) {
            return
        }
        AosEventReporter.reportBottomBarShow(
            vm, data, mixTitle ?: "", "topic", mixId ?: "", mixName ?: ""
        )
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onShow() {
    }

    /**
     * Resets the flags and mix text fields to false or null; data and hostScheme keep their last
     * values until a later bind overwrites them.
     */
    override fun onUnBind() {
        isBottomComponent = false
        mixTitle = null
        mixName = null
        mixId = null
        currentEpisode = null
        updatedToEpisode = null
        isReportBottomBarShow = false
    }

    override fun elementPriority(): IElementPriority {
        return BottomBarElementPriority.mixBar
    }
}
