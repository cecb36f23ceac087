/*
 * Shows or hides the share button in a feed card's right bar. On a click, it reports the click and
 * opens the host share panel. onBind keeps the bound item and decides visibility from two checks:
 * whether the share panel is available and whether the share title, description and URL are all
 * filled. The click observer set up in onCreate reads the stored feedItemEntity and aweme, so a
 * click before any bind does nothing. The panel opens only while aweme is set.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.share

import android.app.Activity

import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEventSender
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.RightBarElementPriority
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.common.service.share.IShareService
import com.bytedance.awemeopen.domain.base.repo.GsonHolder

internal class ShareElement(activity: Activity, val vm: FeedCardVMInterface) :
    BaseElement<ShareEvent, ShareModel, ShareElementView, FeedItemEntity>(activity) {
    private var aweme: Aweme? = null
    private var feedItemEntity: FeedItemEntity? = null
    val activity = activity

    override fun createEvent(): ShareEvent {
        return ShareEvent()
    }

    override fun createModel(): ShareModel {
        return ShareModel()
    }

    override fun createView(): ShareElementView {
        return ShareElementView(context, event, model)
    }

    override fun elementPriority(): IElementPriority {
        return RightBarElementPriority.share
    }

    override fun onCreate() {
        // A click is ignored until an item has been bound. Otherwise isFirst is worked out for the
        // current scene from the stored item.
        event.observeShareClick {
            val isFirst = feedItemEntity?.let {
                calculateIsFirstVideo(it)
            } ?: return@observeShareClick

            // Sent before the aweme check, so it still goes out after onUnBind has cleared aweme.
            AutoPlayEventSender.postStopEvent()

            // After unbind, aweme is null, so nothing below runs and neither the report nor the
            // panel happens.
            this.aweme?.let { aweme ->
                val logParams =
                    AoServiceManager.get(IEventReportService::class.java).calculateHostCommonParams(
                        vm.sceneId(),
                        aweme.author?.openId ?: "",
                        aweme.aid,
                        AosEventReporter.getHostGroupId(aweme, vm.pageConfig) ?: "",
                        aweme.logPb?.imprId ?: "",
                        GsonHolder.gson.toJson(aweme.logPb),
                        aweme.author?.isFollowing ?: false,
                        isFirst = isFirst,
                    )
                AoServiceManager.get(IEventReportService::class.java).reportClickShareButton(
                    vm.sceneId(),
                    aweme.author?.openId ?: "",
                    aweme.aid,
                    AosEventReporter.getHostGroupId(aweme, vm.pageConfig) ?: "",
                    aweme.logPb?.imprId ?: "",
                    GsonHolder.gson.toJson(aweme.logPb),
                    aweme.author?.isFollowing ?: false,
                    vm.pageConfig.isCardMode,
                    isFirst,
                    vm.pageConfig.previousPage,
                )
                // An aid that does not parse as a Long is passed as -1. For example, "12" becomes
                // 12 and "x1" becomes -1. The panel's result callback is ignored.
                AoServiceManager.get(IShareService::class.java).showSharePanel(
                    activity,
                    aweme.aid.toLongOrNull() ?: -1L,
                    aweme.shareInfo?.shareTitle ?: "",
                    aweme.shareInfo?.shareDesc ?: "",
                    aweme.shareInfo?.shareUrl ?: "",
                    "",
                    ShareHelper(aweme),
                    logParams
                ) { _, _ ->
                }
            }
        }
    }

    /**
     * Needs shareInfo to be present and all three fields to be non-empty. One empty field is
     * enough to hide the button.
     */
    private fun isShareInfoReady(aweme: Aweme): Boolean {
        return !aweme.shareInfo?.shareUrl.isNullOrEmpty() && !aweme.shareInfo?.shareDesc.isNullOrEmpty() && !aweme.shareInfo?.shareTitle.isNullOrEmpty()
    }

    fun calculateIsFirstVideo(data: FeedItemEntity): Boolean =
        AosEventReporter.calculateIsFirst(vm.sceneId(), data)

    override fun onBind(data: FeedItemEntity) {
        aweme = data.aweme
        // When the panel is unavailable the button is hidden whatever the share info says. The
        // share count is only set when the button is shown, and null statistics give 0.
        if (!AoServiceManager.get(IShareService::class.java).isSharePanelAvailable) {
            hide()
        } else {
            if (isShareInfoReady(data.aweme)) {
                tryShow()
                model.setShareCount(data.aweme.statistics?.shareCount ?: 0)
            } else {
                hide()
            }
        }
        // Kept across onUnBind, so after unbind the click observer still gets past its first
        // check.
        feedItemEntity = data
    }

    override fun onUnBind() {
        aweme = null
    }
}
