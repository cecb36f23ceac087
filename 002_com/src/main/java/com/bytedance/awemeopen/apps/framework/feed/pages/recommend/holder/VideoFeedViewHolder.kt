package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder

import android.os.Message
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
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
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg.DiggType
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.AosReportBottomPanelDialog
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.IAosBottomSheetCallback
import com.bytedance.awemeopen.apps.framework.player.FullVideoView
import com.bytedance.awemeopen.apps.framework.report.WebReportActivity
import com.bytedance.awemeopen.apps.framework.utils.BaseFeedListViewUtils
import com.bytedance.awemeopen.apps.framework.utils.UserLoginUtil
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.user.AOLoginType
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.dislike.DislikeModel
import com.bytedance.awemeopen.common.service.dislike.IDislikeService
import com.bytedance.awemeopen.common.service.dislike.DislikeCallback
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.image.AoImageService

/**
 * Page of one video in a feed: the cover (until the first frame), the player, the long-press fast
 * speed and the right bar (whose comment panel takes the back press). A tap pauses or plays, a
 * double tap likes, a long press opens the panel (not interested, report). playPosition gives, per
 * aid, where playback starts; without it videoSeekPositionGetter gives the position for every video.
 */
class VideoFeedViewHolder @JvmOverloads constructor(
    private val params: AosFeedGroupParameters,
    videoSeekBar: IFeedSeekBar,
    videoEventRecorder: VideoEventRecorder,
    preRenderHelper: VideoPreRenderHelper? = null,
    playPosition: ((String) -> Long?)? = null,
    videoSeekPositionGetter: (() -> Long)? = null
) : AosPagerItemViewHolder<FeedItemEntity>(params.itemView), WeakHandler.IHandler {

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

    private val coverView = itemView.findViewById<FullVideoView>(R.id.item_feeditem_videoview).foregroundImageView

    /** Single taps come back as message MSG_SINGLE_CLICK once no second tap followed. */
    private val tapHandler = WeakHandler(this)

    init {
        val taps = BaseFeedListViewUtils.initViewHolderOnTouchListener(itemView.context, tapHandler,
            object : BaseFeedListViewUtils.ViewHolderTouchListener {
                override fun onTouch(v: View, event: MotionEvent) {}

                override fun onDoubleClick(v: View, firstDown: MotionEvent, secondDown: MotionEvent, lastUp: MotionEvent) {
                    rightBarGroup?.doDigg(DiggType.from_double_click_video)
                }

                override fun onLongPressSpeedUp(v: View, event: MotionEvent) {}
            })
        val longPress = GestureDetector(itemView.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                showLongPressPanel()
            }
        })
        itemView.findViewById<View>(R.id.item_gesture_fl).setOnTouchListener { v, event ->
            longPress.onTouchEvent(event)
            taps.onTouch(v, event)
        }
    }

    override fun handleMsg(msg: Message?) {
        if (msg?.what == BaseFeedListViewUtils.MSG_SINGLE_CLICK) {
            playerPresenter.pauseOrPlay()
        }
    }

    override fun onBind(data: Any?, position: Int) {
        presenterGroup.bind(data as FeedItemEntity)
        groups.forEach { it.bind(data) }
        // The cover shows until the player presenter hides it at the first frame.
        coverView.visibility = View.VISIBLE
        data.aweme.video?.cover?.urlList?.takeIf { it.isNotEmpty() }?.let {
            ServiceManager.getService(AoImageService::class.java)
                .loadImage(itemView.context, AoLoadImageOptions(it).into(coverView).convertToAoLoadImageOptions())
        }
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

    /**
     * Long press on the video: a panel offers "not interested" (the server is told, then the item
     * leaves the feed) and reporting it (after login).
     */
    fun showLongPressPanel() {
        val aweme = holderData?.aweme ?: return
        val activity = params.activity ?: return
        object : AosReportBottomPanelDialog(activity, object : IAosBottomSheetCallback {}) {
            override fun reportClickListener() = View.OnClickListener {
                infoManager.dismissWithAnimation()
                UserLoginUtil.doActionWithLogin(activity, AOLoginType.AOLoginType_CLICK_REPORT) {
                    WebReportActivity.show(
                        activity, REPORT_TYPE_VIDEO, aweme.aid, aweme.author?.openId ?: "",
                        params.feedCardVMInterface.sceneId()
                    )
                }
            }

            override fun dislikeClickListener() = View.OnClickListener {
                infoManager.dismissWithAnimation()
                AosEventReporter.reportDislike(params, aweme, "long_press")
                AoServiceManager.get(IDislikeService::class.java).dislike(
                    activity, DislikeModel(aweme.author?.openId ?: "", aweme.aid, true, aweme.logPb?.imprId),
                    LoginConfig(activity, AOLoginType.AOLoginType_DISLIKE_FEED),
                    object : DislikeCallback {
                        override fun onSuccess() {
                            params.feedCardVMInterface.markDislike()
                        }

                        override fun onFail(e: Exception) {}

                        override fun onNetworkFail() {}
                    })
            }
        }.show()
    }
}
