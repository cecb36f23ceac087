/*
 * Shows a vertical pager feed of items opened from a user's collection list, with pull-down
 * disabled and the first page chosen by the view model. The view model is cast on each access and
 * supplies one player helper. That helper feeds the seek bar, the pre-render helper, an optional
 * pendant and the global player registry, which are attached in onViewCreated and onBind and
 * detached in onDestroyView and onUnBind. When comment writing is enabled, a write-comment
 * entrance is added, and the same 56dp offset is applied to the refresh layout, the seek bar and
 * every view holder. An event-report provider tags events "click" or "draw".
 */
package com.bytedance.awemeopen.apps.framework.feed.collect

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.comment.write.IWriteCommentCallback
import com.bytedance.awemeopen.apps.framework.comment.write.WriteCommentEntranceView
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentCommonDataViewModel
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.apps.framework.event.AosCollectFeedSelectedIndexEvent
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
import com.bytedance.awemeopen.bizmodels.comment.CommentCreateResult
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.common.service.pendant.IPendantService
import com.bytedance.awemeopen.export.api.player.IPlayerController
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import org.json.JSONObject
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class AosUserCollectFeedFragment : AosFeedPagerListFragment<AosUserCollectFeedFragmentViewModel>() {
    /**
     * NONE is returned so this list asks the base pager fragment for no pull-down behaviour.
     */
    override fun getPullDownType(): AosPagerListFragment.PullDownType {
        return AosPagerListFragment.PullDownType.NONE
    }
    /**
     * Lazy, so it is built on first use, after the view model exists; requireContext throws if
     * that first use happens while the fragment is detached.
     */
    private val feedSeekBarHelper: FeedSeekBarHelper by lazy {
        FeedSeekBarHelper(
            WeakReference(requireContext()),
            (vm as AosUserCollectFeedFragmentViewModel).feedPlayerHelper
        )
    }
    /**
     * Built on the same sharedPlayer that the player helper plays through, so pre-rendering
     * targets the player used for playback.
     */
    private val videoPreRenderHelper: VideoPreRenderHelper by lazy {
        VideoPreRenderHelper((vm as AosUserCollectFeedFragmentViewModel).feedPlayerHelper.sharedPlayer)
    }

    /**
     * Creation time plus identity hash keeps two instances apart in GlobalPlayerHelper; the key is
     * fixed at construction and reused for pageCreate, videoSelect, pageDestroy and ad view
     * holders.
     */
    private val pageKey =
        "AosUserCollectFeedFragment_${System.currentTimeMillis()}_${this.hashCode()}"

    /**
     * Stays null unless initCommentEntrance ran, which happens only with comment writing enabled,
     * so every use is null-safe.
     */
    private var writeCommentView: WriteCommentEntranceView? = null

    private val feedPageConfig: FeedPageConfig by lazy { FeedPageConfig() }

    /**
     * The ad helper is asked first and a null result falls back to the normal type;
     * aosCreateViewHolder uses the same order, so types and holders match.
     */
    override fun aosItemViewType(position: Int, model: FeedItemEntity): Int {
        return AdFeedItemViewHolderHelper.itemViewType(model.aweme) ?: FeedItemViewHolderHelper.itemViewType(model.aweme)
    }

    /**
     * The transient cache must be copied before fromAweme is read, otherwise the inherited aweme
     * would be taken from an empty view model.
     */
    override fun onViewModelCreated() {
        super.onViewModelCreated()
        (vm as AosUserCollectFeedFragmentViewModel).copyFromTransientDataCache()
        aweme = (vm as AosUserCollectFeedFragmentViewModel).fromAweme?.aweme
    }

    override fun initScrollToPointItem(): Int {
        return (vm as AosUserCollectFeedFragmentViewModel).initIndex()
    }

    /**
     * Starts at 0 and is only updated in feedSelected; actionTypeKvProvider compares it with the
     * initial index.
     */
    private var curFeedPosition = 0

    /**
     * Records the position first, then resets comment state. Clearing the drafts stops text typed
     * for one video from carrying over to the next. currentAweme is taken from the inherited
     * aweme, while the entrance gets model.aweme.aid.
     */
    override fun feedSelected(position: Int, model: FeedItemEntity) {
        super.feedSelected(position, model)
        curFeedPosition = position
        if (AosExtConfig.commentConfig.isEnableWriteComment) {
            // 视频切换时清除作者输入内容
            CommentInputContentViewModel.get(this).clearContents()
            CommentCommonDataViewModel.get(this)?.currentAweme = aweme
            writeCommentView?.setAwemeId(model.aweme.aid)
            writeCommentView?.refreshData()
        }
    }

    /**
     * Broadcasts the selected index with the source user's open id and profile type so bus
     * listeners can follow the position. It then updates the seek bar, the pendant if one exists,
     * and the global player under pageKey.
     */
    override fun onFeedSelected(position: Int, model: FeedItemEntity) {
        LiveDataBus.postEvent(
            AosCollectFeedSelectedIndexEvent(
                (vm as AosUserCollectFeedFragmentViewModel).fromUserOpenId,
                (vm as AosUserCollectFeedFragmentViewModel).fromUserProfileType,
                position
            )
        )
        feedSeekBarHelper.onFeedUpdate(model.aweme)
        pendantHelper?.videoSelect(model.aweme.aid)
        GlobalPlayerHelper.videoSelect(pageKey, model.aweme)
    }

    /**
     * Each listener added here is removed in onUnBind; the provider must be removed too, or the
     * report service keeps calling into a detached fragment.
     */
    override fun onBind() {
        super.onBind()
        feedSeekBarHelper.create()
        viewPager.addOnPageChangeListener(feedSeekBarHelper)
        viewPager.addOnPageChangeListener(videoPreRenderHelper)
        (vm as AosUserCollectFeedFragmentViewModel)?.feedSeekBarHelper = feedSeekBarHelper
        AoServiceManager.get(IEventReportService::class.java).addOtherParamsProvider(actionTypeKvProvider)
    }

    /**
     * Posted so it runs after the root view has been laid out. With write comments enabled, 56dp
     * is added to the helper's margin; at density 3.0 that adds 168px.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fragmentRootView.post {
            feedSeekBarHelper.layout(
                fragmentRootView as ViewGroup,
                FeedBottomMarginHelper.getBottomMargin(
                    activity as Activity,
                    (vm as AosUserCollectFeedFragmentViewModel).pageConfig.fullScreen,
                    (vm as AosUserCollectFeedFragmentViewModel).pageConfig.bottomMarginPxIfNotFullScreen) + if (AosExtConfig.commentConfig.isEnableWriteComment) {
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, Resources.getSystem().displayMetrics)
                            .roundToInt()
                    } else 0
            )
        }
    }

    /**
     * Null when the pendant service returns no pendant; every later use goes through ?. and is
     * skipped.
     */
    private var pendantHelper: PendantHelper? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The root view is cast to FrameLayout, so a different root type throws ClassCastException
        // here. The lambda reads aweme on each call, so the pendant sees later values.
        val pendant = AoServiceManager.get(IPendantService::class.java).createPendant()
        if (pendant != null) {
            pendantHelper = PendantHelper(
                pendant,
                this,
                view as FrameLayout,
                {
                    aweme
                }
            )
            pendantHelper!!.create()
            (vm as AosUserCollectFeedFragmentViewModel).feedPlayerHelper.addPlayStateListener(pendantHelper!!)
        }

        (vm as AosUserCollectFeedFragmentViewModel).feedPlayerHelper.addPlayStateListener(GlobalPlayerHelper)
        (vm as AosUserCollectFeedFragmentViewModel).feedPlayerHelper.addPlayStateListener(videoPreRenderHelper)
        // Registers this page's player controller under pageKey; onDestroyView undoes this with
        // pageDestroy.
        GlobalPlayerHelper.pageCreate(pageKey, (vm as AosUserCollectFeedFragmentViewModel).feedPlayerHelper as IPlayerController)
    }

    override fun initView() {
        super.initView()
        if (AosExtConfig.commentConfig.isEnableWriteComment) {
            initCommentEntrance()
        }
    }

    /**
     * Builds the comment entrance over the root view and wires publish results into the shared
     * input view model.
     */
    private fun initCommentEntrance() {
        writeCommentView = WriteCommentEntranceView(
            fragmentRootView as ViewGroup,
            object : IWriteCommentCallback {
                override fun onPublishSuccess(result: CommentCreateResult) {
                    val commentInputContentViewModel = CommentInputContentViewModel.get(this@AosUserCollectFeedFragment)
                    // If the counter holds null, ?.plus yields null, so the value stays null
                    // instead of becoming 1.
                    commentInputContentViewModel.publishSuccessLiveData.value = commentInputContentViewModel.publishSuccessLiveData.value?.plus(1)
                    commentInputContentViewModel.publishContentLiveData.also {
                        // A null or empty list is replaced with a fresh one before appending; a
                        // result without comment data adds nothing.
                        if (it.value.isNullOrEmpty()) {
                            it.value = arrayListOf()
                        }
                        result.commentData?.comment?.let { c -> it.value?.add(c) }
                    }
                }
            }
        )

        writeCommentView?.init()
        // activity!! throws if the fragment is no longer attached when this runs.
        writeCommentView?.setPageOwner(
            AosPageOwner(
                activity!!,
                fragmentRootView,
                viewPager,
                this as LifecycleOwner,
                this as ViewModelStoreOwner
            ),
            true,
        )


        // Deferred to a later main-thread message, so the shared comment data gets the scene, page
        // and current aweme after initialisation, and only then refreshes.
        fragmentRootView.post {
            CommentCommonDataViewModel.get(this)?.sceneId = (vm as AosUserCollectFeedFragmentViewModel).sceneId()
            CommentCommonDataViewModel.get(this)?.previousPage = ""
            CommentCommonDataViewModel.get(this)?.currentAweme = aweme
            writeCommentView?.refreshData()
        }

        // Lifts the refresh layout by 56dp so the pager ends above the entrance; the same value is
        // returned by getWriteCommentHeight.
        val layoutParams = refreshLayout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, Resources.getSystem().displayMetrics)
                .roundToInt()
        refreshLayout.layoutParams = layoutParams
    }

    /**
     * Reverses onBind, then posts AosShowProfileCardEvent as the list is left.
     */
    override fun onUnBind() {
        super.onUnBind()
        viewPager.removeOnPageChangeListener(feedSeekBarHelper)
        viewPager.removeOnPageChangeListener(videoPreRenderHelper)
        LiveDataBus.postEvent(AosShowProfileCardEvent())
        AoServiceManager.get(IEventReportService::class.java).removeOtherParamsProvider(actionTypeKvProvider)
    }

    /**
     * Pre-rendering is allowed only between onResume and onPause, so a paused page does not
     * prepare video.
     */
    override fun onResume() {
        super.onResume()
        pendantHelper?.resume()
        videoPreRenderHelper.couldVideoPreRender()
    }

    override fun onPause() {
        super.onPause()
        pendantHelper?.pause()
        videoPreRenderHelper.couldNotVideoPreRender()
    }

    /**
     * Removes each listener before destroying its helper, so the player does not call into
     * destroyed helpers, and drops the page from GlobalPlayerHelper.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pendantHelper?.also {
            (vm as AosUserCollectFeedFragmentViewModel).feedPlayerHelper.removePlayStateListener(it)
            it.destroy()
        }
        (vm as AosUserCollectFeedFragmentViewModel).feedPlayerHelper.removePlayStateListener(GlobalPlayerHelper)
        GlobalPlayerHelper.pageDestroy(pageKey)
        feedSeekBarHelper.destroy()
        (vm as AosUserCollectFeedFragmentViewModel).feedPlayerHelper.removePlayStateListener(videoPreRenderHelper)
        videoPreRenderHelper.destroy()
    }

    override fun viewModelClass(): Class<AosUserCollectFeedFragmentViewModel> {
        return AosUserCollectFeedFragmentViewModel::class.java
    }

    /**
     * The ad helper gets the first attempt and is the only one given pageKey; a null result means
     * a normal item. Each call builds a new AosPageOwner whose container is the given parent.
     */
    override fun aosCreateViewHolder(parent: ViewGroup, viewType: Int): AosPagerItemViewHolder<FeedItemEntity> {
        var aosItemVH: AosPagerItemViewHolder<FeedItemEntity>? =
            AdFeedItemViewHolderHelper.createViewHolder(
                parent,
                viewType,
                vm as FeedPagerListViewModel,
                activity as Activity,
                AosPageOwner(
                    activity!!,
                    fragmentRootView,
                    parent,
                    this as LifecycleOwner,
                    this as ViewModelStoreOwner,
                    writeCommentHeight = getWriteCommentHeight()
                ),
                feedSeekBarHelper,
                videoPreRenderHelper,
                feedPageConfig,
                pageKey
            )
        if (aosItemVH == null) {
            aosItemVH = FeedItemViewHolderHelper.createViewHolder(
                parent,
                viewType,
                vm as FeedPagerListViewModel,
                activity as Activity,
                AosPageOwner(
                    activity!!,
                    fragmentRootView,
                    parent,
                    this as LifecycleOwner,
                    this as ViewModelStoreOwner,
                    writeCommentHeight = getWriteCommentHeight()
                ),
                feedSeekBarHelper,
                videoPreRenderHelper,
                feedPageConfig
            )
        }
        return aosItemVH
    }

    /**
     * Converts 56dp using system display metrics and rounds; at density 2.75 this gives 154px, and
     * 0 when comment writing is off.
     */
    private fun getWriteCommentHeight(): Int {
        return if (AosExtConfig.commentConfig.isEnableWriteComment) {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, Resources.getSystem().displayMetrics)
                .roundToInt()
        } else {
            0
        }
    }

    /**
     * Below STARTED an empty object is returned, so a background fragment adds no params.
     * Otherwise the page opened at index 3 reports "click" while on 3, "draw" after a swipe to 4,
     * and "click" again back on 3.
     */
    private val actionTypeKvProvider = ParamsProvider {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            JSONObject()
        } else {
            JSONObject().also {
                val actionType = if ((vm as AosUserCollectFeedFragmentViewModel).initIndex() == curFeedPosition)
                    "click"
                else "draw"
                it.put("action_type", actionType)
            }
        }
    }

    companion object {
        const val FragmentTag = "tag_AosUserCollectFeedFragment"
    }
}
