/*
 * Shows a user's profile videos as a vertically paged feed that opens at a chosen index. It
 * connects a seek bar, video pre-rendering, an optional pendant and the global player registry to
 * one feed player, and it can add a write-comment entrance. Registrations come in pairs: onBind
 * adds page-change listeners and an event params provider, and onUnBind removes them.
 * onViewCreated adds play-state listeners and registers the page key, and onDestroyView undoes
 * both. On each page change, feedSelected records the position and resets comment state, then
 * onFeedSelected broadcasts the index and updates the helpers.
 */
package com.bytedance.awemeopen.apps.framework.feed.profile

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.comment.write.IWriteCommentCallback
import com.bytedance.awemeopen.apps.framework.comment.write.WriteCommentEntranceView
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentCommonDataViewModel
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.apps.framework.event.AosProfileFeedSelectedIndexEvent
import com.bytedance.awemeopen.apps.framework.event.AosShowProfileCardEvent
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AdFeedItemViewHolderHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.FeedItemViewHolderHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedBottomMarginHelper
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.apps.framework.feed.ui.pendant.PendantHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.framework.eventbus.LiveDataBus
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosFeedPagerListFragment
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerListFragment
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.player.GlobalPlayerHelper
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.comment.Comment
import com.bytedance.awemeopen.bizmodels.comment.CommentCreateResult
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.common.service.pendant.IPendantService
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import org.json.JSONObject
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class AosUserProfileFeedFragment: AosFeedPagerListFragment<AosUserProfileFeedFragmentViewModel>() {

    /**
     * Creation time plus identity hash make the key unique per instance, so two profile feeds open
     * at once register separately with GlobalPlayerHelper. The same key is used for pageCreate,
     * videoSelect and pageDestroy, and it is passed to ad view holders.
     */
    private val pageKey: String = "AosUserProfileFeedFragment_${System.currentTimeMillis()}_${hashCode()}"
    /**
     * Built on first access, which needs the fragment attached because requireContext throws
     * otherwise; the context is then held only weakly.
     */
    private val feedSeekBarHelper: FeedSeekBarHelper by lazy {
        FeedSeekBarHelper(
            WeakReference(requireContext()),
            vm.feedPlayerHelper)
    }
    /**
     * Wraps the feed player's shared player and is registered both as a page-change listener and
     * as a play-state listener.
     */
    private val videoPreRenderHelper:VideoPreRenderHelper by lazy {
        VideoPreRenderHelper(vm.feedPlayerHelper.sharedPlayer)
    }
    private val feedPageConfig:FeedPageConfig by lazy {
        FeedPageConfig()
    }

    private var writeCommentView: WriteCommentEntranceView? = null

    /**
     * Holds the last position given to feedSelected and starts at 0; actionTypeKvProvider compares
     * it with the initial index.
     */
    private var curFeedPosition: Int = 0

    // Reports "click" for the item the page was opened on, "draw" for items reached by swiping
    private var actionTypeKvProvider = ParamsProvider {
        // Before STARTED an empty object is returned, so events reported while the page is not
        // started carry no action_type.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return@ParamsProvider JSONObject()
        }
        JSONObject().apply {
            // Example: with initial index 3, position 3 reports "click" and position 4 reports
            // "draw".
            put("action_type",
                 if (vm.initIndex() == curFeedPosition) {
                     "click"
                 } else {
                     "draw"
                 }
            )
        }
    }

    override fun onViewModelCreated() {
        super.onViewModelCreated()
        // Runs before aweme is assigned, because the starting aweme is read from the copied data.
        vm.copyFromTransientDataCache()
        aweme = vm.fromAweme?.aweme
    }

    /**
     * The same index the params provider treats as the clicked item.
     */
    override fun initScrollToPointItem(): Int = vm.initIndex()

    override fun getPullDownType(): AosPagerListFragment.PullDownType = AosPagerListFragment.PullDownType.NONE

    override fun aosItemViewType(i: Int, data: FeedItemEntity): Int {
        // The ad helper is asked first, and a null answer falls back to the regular feed type;
        // aosCreateViewHolder uses the same order.
        return AdFeedItemViewHolderHelper.itemViewType(data.aweme) ?: FeedItemViewHolderHelper.itemViewType(data.aweme)
    }

    override fun feedSelected(curFeedPosition: Int, model: FeedItemEntity) {
        super.feedSelected(curFeedPosition, model)
        this.curFeedPosition = curFeedPosition
        // With comments disabled nothing here runs, and writeCommentView stays null in any case.
        if(AosExtConfig.commentConfig.isEnableWriteComment) {
            CommentInputContentViewModel.get(this).apply {
                // Shared input contents are cleared on every page change.
                clearContents()
            }
            CommentCommonDataViewModel.get(this)?.apply {
                currentAweme = aweme
            }
            writeCommentView?.apply {
                // The entrance gets the newly selected aweme id before refreshData reloads it.
                setAwemeId(model.aweme.aid)
            }

            writeCommentView?.refreshData()
        }
    }

    override fun onFeedSelected(i: Int, model: FeedItemEntity) {
        // The event carries the source user's open id and profile type along with the index, so it
        // names which profile feed moved.
        LiveDataBus.postEvent(AosProfileFeedSelectedIndexEvent(vm.fromUserOpenId, vm.fromUserProfileType, i))
        feedSeekBarHelper.onFeedUpdate(model.aweme)
        pendantHelper?.apply {
            videoSelect(model.aweme.aid)
        }
        // Registered under this fragment's pageKey.
        GlobalPlayerHelper.videoSelect(pageKey, model.aweme)
    }

    /**
     * Stays null when the pendant service returns no pendant, so every later pendant call is
     * skipped.
     */
    private var pendantHelper:PendantHelper? = null

    override fun viewModelClass(): Class<AosUserProfileFeedFragmentViewModel> = AosUserProfileFeedFragmentViewModel::class.java

    override fun onBind() {
        super.onBind()
        feedSeekBarHelper.create()
        // Both listeners are removed in onUnBind; the add and remove calls must stay paired or
        // listeners pile up across binds.
        viewPager.addOnPageChangeListener(feedSeekBarHelper)
        viewPager.addOnPageChangeListener(videoPreRenderHelper)
        vm?.setFeedSeekBarHelper(feedSeekBarHelper)

        val eventReport = AoServiceManager.get(IEventReportService::class.java)
        // While bound, every reported event receives this provider's action_type; onUnBind removes
        // it.
        eventReport.addOtherParamsProvider(actionTypeKvProvider)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Posted so the seek bar is laid out later on the main thread, after the root view is set
        // up. Its offset is the feed bottom margin plus the comment bar height; for example, 56 dp
        // at density 3.0 adds 168 px.
        fragmentRootView.post {
            feedSeekBarHelper.layout(
                fragmentRootView as ViewGroup,
                FeedBottomMarginHelper.getBottomMargin(
                    requireActivity(),
                    vm.pageConfig.fullScreen,
                    vm.pageConfig.bottomMarginPxIfNotFullScreen
                ) + if (AosExtConfig.commentConfig.isEnableWriteComment) {
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        56f,
                        Resources.getSystem().displayMetrics
                    ).roundToInt()
                } else {
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        0f,
                        Resources.getSystem().displayMetrics
                    ).roundToInt()
                })
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // createPendant may return null, in which case no helper exists. The root view must be a
        // FrameLayout for the cast, and the lambda reads the current aweme each time it is called.
        AoServiceManager.get(IPendantService::class.java).createPendant()?.let { pendant ->
            pendantHelper = PendantHelper(
                pendant,
                this,
                view as FrameLayout,
                { aweme }
            )
            pendantHelper!!.create()
            vm.feedPlayerHelper.addPlayStateListener(pendantHelper!!)
        }
        // GlobalPlayerHelper and the pre-render helper follow play state, and pageCreate registers
        // this page's player under pageKey; onDestroyView undoes all three.
        vm.feedPlayerHelper.addPlayStateListener(GlobalPlayerHelper)
        vm.feedPlayerHelper.addPlayStateListener(videoPreRenderHelper)
        GlobalPlayerHelper.pageCreate(pageKey, vm.feedPlayerHelper)
    }

    override fun initView() {
        super.initView()
        //创建写评论框
        if(AosExtConfig.commentConfig.isEnableWriteComment) {
            initCommentEntrance()
        }
    }

    /**
     * 创建评论组件
     *
     */
    private fun initCommentEntrance() {
        val callbackImplForWriteCommen =
            object :
                IWriteCommentCallback {
                override fun onPublishSuccess(result: CommentCreateResult) {
                    //指令集刷新评论列表，发表收到评论后
                    val inputContentViewModel =
                        CommentInputContentViewModel.get(this@AosUserProfileFeedFragment)
                    val publishSuccessLiveData = inputContentViewModel.publishSuccessLiveData
                    // Adds one to the publish count; a null count stays null because plus is only
                    // applied through the safe call.
                    publishSuccessLiveData.value = publishSuccessLiveData.value?.plus(1)

                    val publishContentLiveData = inputContentViewModel.publishContentLiveData
                    // A null or empty list is replaced with a fresh one before the new comment is
                    // appended.
                    if (publishContentLiveData.value.isNullOrEmpty()) {
                        publishContentLiveData.value = arrayListOf()
                    }
                    // Appends only when the result carries a comment object.
                    result.commentData?.comment?.apply {
                        (publishContentLiveData.value as MutableList<Comment>?)?.add(this)
                    }
                }
            }
        writeCommentView =
            WriteCommentEntranceView(
                fragmentRootView as ViewGroup,
                callbackImplForWriteCommen
            )
        writeCommentView?.init()
        writeCommentView?.setPageOwner(
            AosPageOwner(
                activity!!,
                fragmentRootView,
                viewPager,
                this,
                this
            ), true
        )
        // Posted after the entrance is built. Each CommentCommonDataViewModel lookup may return
        // null, and then that assignment is skipped; scene id, an empty previous page and the
        // current aweme are set before refreshData.
        fragmentRootView.post {
            CommentCommonDataViewModel.get(this)?.sceneId = vm.sceneId()
            CommentCommonDataViewModel.get(this)?.previousPage = ""
            //设置当前的aweme
            CommentCommonDataViewModel.get(this)?.apply {
                currentAweme = aweme
            }

            writeCommentView?.refreshData()
        }
        //需要覆盖默认的底边距
        refreshLayout.layoutParams = (refreshLayout.layoutParams as ViewGroup.MarginLayoutParams)
            .apply {
                // Replaces the list's bottom margin with 56 dp, matching getWriteCommentHeight and
                // the seek bar offset, so all three stay in step.
                bottomMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    56f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            }
    }




    override fun onUnBind() {
        super.onUnBind()
        viewPager.removeOnPageChangeListener(feedSeekBarHelper)
        viewPager.removeOnPageChangeListener(videoPreRenderHelper)
        // After unbinding, posts an event that asks for the profile card to be shown.
        LiveDataBus.postEvent(AosShowProfileCardEvent())

        val eventReport = AoServiceManager.get(IEventReportService::class.java)
        eventReport.removeOtherParamsProvider(actionTypeKvProvider)
    }

    override fun onResume() {
        super.onResume()
        pendantHelper?.resume()
        // Pre-rendering is allowed only between onResume and onPause.
        videoPreRenderHelper.couldVideoPreRender()
    }

    override fun onPause() {
        super.onPause()
        pendantHelper?.pause()
        videoPreRenderHelper.couldNotVideoPreRender()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each listener is removed from the player before its helper is destroyed, reversing
        // onViewCreated.
        pendantHelper?.run {
            vm.feedPlayerHelper.removePlayStateListener(this)
            destroy()
        }
        vm.feedPlayerHelper.removePlayStateListener(GlobalPlayerHelper)
        GlobalPlayerHelper.pageDestroy(pageKey)
        feedSeekBarHelper.destroy()
        videoPreRenderHelper.apply {
            vm.feedPlayerHelper.removePlayStateListener(this)
            destroy()
        }
    }

    override fun aosCreateViewHolder(
        parent: ViewGroup,
        i: Int
    ): AosPagerItemViewHolder<FeedItemEntity> {
        // Only the ad helper receives pageKey. Each branch builds its own AosPageOwner with the
        // pager parent and the comment bar height, so items know how much bottom space is taken.
        return AdFeedItemViewHolderHelper.createViewHolder(
            parent, i,
            vm as FeedPagerListViewModel
            , activity
            , AosPageOwner(
                context as Activity,
                fragmentRootView,
                parent,
                this,
                this,
                writeCommentHeight = getWriteCommentHeight()
            )
            , feedSeekBarHelper, videoPreRenderHelper, feedPageConfig, pageKey
        )
            ?: FeedItemViewHolderHelper.createViewHolder(
            parent, i,
            vm as FeedPagerListViewModel
            , activity
            , AosPageOwner(
                context as Activity,
                fragmentRootView,
                parent,
                this,
                this,
                writeCommentHeight = getWriteCommentHeight()
            )
            , feedSeekBarHelper, videoPreRenderHelper, feedPageConfig
        )
    }

    /**
     * Returns 56 dp in pixels from the system display metrics when writing comments is enabled,
     * otherwise 0.
     */
    private fun getWriteCommentHeight(): Int {
        return if (AosExtConfig.commentConfig.isEnableWriteComment) {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                56f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        } else 0
    }

    companion object {
        /**
         * Constant tag string exposed on the companion object.
         */
        const val FragmentTag = "tag_AosUserProfileFeedFragment"
    }
}
