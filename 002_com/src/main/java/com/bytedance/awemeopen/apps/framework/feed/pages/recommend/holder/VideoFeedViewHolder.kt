package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder

import android.view.ViewGroup
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.VideoEventRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.LongPressSpeedPresenterConfig
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.FeedLongPressFastSpeedPresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.VideoFeedPlayerPresenter
import com.bytedance.awemeopen.apps.framework.feed.ui.bottombar.BottomBarGroup
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationGroup
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.RightBarGroup
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.IFeedSeekBar
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.AosFeedGroupPresenter
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.apps.framework.report.WebReportActivity
import com.bytedance.awemeopen.apps.framework.utils.UserLoginUtil
import com.bytedance.awemeopen.bizmodels.user.AOLoginType

/**
 * Page of one video in a feed: the player, the long-press fast speed and the right bar (whose
 * comment panel takes the back press). playPosition gives, per aid, where playback starts;
 * without it videoSeekPositionGetter gives the position for every video.
 */
class VideoFeedViewHolder @JvmOverloads constructor(
    private val params: AosFeedGroupParameters,
    videoSeekBar: IFeedSeekBar,
    videoEventRecorder: VideoEventRecorder,
    preRenderHelper: VideoPreRenderHelper? = null,
    playPosition: ((String) -> Long?)? = null,
    videoSeekPositionGetter: (() -> Long)? = null
) : AosPagerItemViewHolder<FeedItemEntity>(params.itemView) {

    companion object {
        /** Layout of the page, inflated by the callers before they build the holder. */
        @JvmStatic
        val layout: Int
            get() = R.layout.aos_item_video_feed

        /** The report type of a video on the report page. */
        private const val REPORT_TYPE_VIDEO = 101
    }

    /** The video is played in an independent process (debug builds). */
    var isDebug = false

    private val playerPresenter = VideoFeedPlayerPresenter(
        params,
        videoEventRecorder,
        preRenderHelper,
        playPosition ?: videoSeekPositionGetter?.let { getter -> { _: String -> getter().takeIf { it > 0 } } }
    )

    private val rightBarGroup: RightBarGroup? = params.activity?.let {
        RightBarGroup(it, params.pageOwner, params.feedCardVMInterface, null)
    }

    private val informationGroup: InformationGroup? = params.activity?.let {
        InformationGroup(it, params.pageOwner, params.feedCardVMInterface, null)
    }

    private val bottomBarGroup: BottomBarGroup? = params.activity?.let {
        BottomBarGroup(it, params.feedCardVMInterface)
    }

    /** Bottom bar first, as the right bar and the information sit above it. */
    private val groups = listOfNotNull(bottomBarGroup, rightBarGroup, informationGroup)

    init {
        val page = itemView.findViewById<ViewGroup>(R.id.feed_page)
        groups.forEach { it.create(page, params.config) }
        informationGroup?.event?.let { event ->
            // The expanded description may reach the avatar; the bottom bar's height is read when
            // needed, as it changes with the item.
            event.descExpandTopY = { rightBarGroup?.event?.avatarTopY?.invoke() ?: 0 }
            event.getBottomBarHeight = { bottomBarGroup?.rootView?.height ?: 0 }
        }
    }

    private val presenterGroup = AosFeedGroupPresenter<FeedItemEntity>(itemView)
        .addChild(playerPresenter)
        .addChild(FeedLongPressFastSpeedPresenter(params, LongPressSpeedPresenterConfig()))

    override fun onBind(data: Any?, position: Int) {
        presenterGroup.bind(data as FeedItemEntity)
        groups.forEach { it.bind(data) }
    }

    override fun onUnBind() {
        presenterGroup.unBind()
        groups.forEach { it.unBind() }
    }

    override fun onSelected() {
        presenterGroup.selected()
        groups.forEach { it.attach() }
    }

    override fun onUnSelected() {
        presenterGroup.unSelected()
        groups.forEach { it.detach() }
    }

    /** True when the comment panel of this video is open; a back press closes it. */
    fun isCommentPannelNeedBack(): Boolean = rightBarGroup?.isCommentPannelNeedBack() == true

    /** Long press on the video: offers reporting it (after login). */
    fun showLongPressPanel() {
        val aweme = holderData?.aweme ?: return
        val activity = params.activity ?: return
        UserLoginUtil.doActionWithLogin(activity, AOLoginType.AOLoginType_CLICK_REPORT) {
            WebReportActivity.show(
                activity, REPORT_TYPE_VIDEO, aweme.aid, aweme.author?.openId ?: "",
                params.feedCardVMInterface.sceneId()
            )
        }
    }
}
