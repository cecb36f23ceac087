/*
 * Plays the videos of one mix in a pager and keeps an activity-scoped MixAwemeListDialogViewModel
 * in step with it, so a bottom-sheet episode list mirrors the feed. Arguments are copied into the
 * view model once it exists. onBind wires the pager listeners and the event-report parameters, and
 * links the two view models both ways: feed state is pushed to the dialog model, and clicks and
 * load requests come back from it. Once the root view has been laid out, the seek bar is placed
 * and the sheet is shown. onUnBind and onDestroyView undo that wiring and post the play position
 * once.
 */
package com.bytedance.awemeopen.apps.framework.feed.mix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.event.AosPlayerSeekEvent
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.VideoEventRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.apps.framework.feed.ui.pendant.PendantHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarLayoutCallback
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.AosBottomSheetFragment
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.IAosBottomSheetCallback
import com.bytedance.awemeopen.apps.framework.framework.eventbus.LiveDataBus
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosFeedPagerListFragment
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerListFragment
import com.bytedance.awemeopen.apps.framework.player.AutoPlayHelper
import com.bytedance.awemeopen.apps.framework.player.GlobalPlayerHelper
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.common.service.pendant.IPendantService
import com.bytedance.awemeopen.export.api.player.IPlayerController
import com.bytedance.awemeopen.infra.base.event.ParamsProvider

import java.lang.ref.WeakReference

import org.json.JSONObject

/**
 * The view model is fetched through getVm() and cast on every access. Most helpers are lazy, so
 * each is built on its first use in a lifecycle callback.
 */
class MixAwemeFeedFragment : AosFeedPagerListFragment<MixAwemeFeedViewModel>() {

    override fun viewModelClass(): Class<MixAwemeFeedViewModel> {
        return MixAwemeFeedViewModel::class.java
    }

    /**
     * copyFromTemp runs before the argument values are written, so the arguments override whatever
     * it set for mixId and currentEpisode. An enterPlayPosition of -1 means there is no entry
     * position to restore.
     */
    override fun onViewModelCreated() {
        super.onViewModelCreated()
        vm.copyFromTemp()
        vm.mixId = arguments?.getString(MIX_ID) ?: ""
        vm.currentEpisode = arguments?.getInt(CURRENT_EPISODE) ?: 0
        enterPlayPosition = arguments?.getLong(ENTER_PLAY_POSITION) ?: -1
        enterPlayPosition = arguments?.getLong(ENTER_PLAY_POSITION) ?: -1
        sceneIdEnterFrom = arguments?.getString(SCENE_ID_ENTER_FROM) ?: ""
    }

    /**
     * Pulling down asks for earlier items through the forward-loading path, the same path the
     * dialog reaches through isLoadingForward.
     */
    override fun getPullDownType(): AosPagerListFragment.PullDownType {
        return AosPagerListFragment.PullDownType.LOAD_FORWARD
    }

    /**
     * Each newly selected item is pushed to the seek bar, the pendant (only if one was created)
     * and the global player under this page's key.
     */
    override fun onFeedSelected(position: Int, model: FeedItemEntity) {
        feedSeekBarHelper.onFeedUpdate(model.aweme)
        pendantHelper?.videoSelect(model.aweme.aid)
        GlobalPlayerHelper.videoSelect(pageKey, model.aweme)
    }


    /**
     * The scene id and actionTypeKvProvider set here are cleared in onUnBind. The three
     * page-change listeners added below are removed there too.
     */
    override fun onBind() {
        super.onBind()
        (AoServiceManager.get(IEventReportService::class.java) as IEventReportService).setEnterFromSceneId(
            sceneIdEnterFrom
        )
        AoServiceManager.get(IEventReportService::class.java)
            .addOtherParamsProvider(actionTypeKvProvider)
        feedSeekBarHelper.create()
        viewPager.addOnPageChangeListener(feedSeekBarHelper)
        viewPager.addOnPageChangeListener(videoPreRenderHelper)

        viewPager.addOnPageChangeListener(autoPlayHelper)

        vm?.feedSeekBarHelper = feedSeekBarHelper
        // Each of these three observers looks up the activity when it fires, so a detached
        // fragment skips the update instead of failing.
        vm.mixInfoLiveData.observe(this, Observer {
            val activity = activity as? FragmentActivity
            if (activity != null) {
                MixAwemeListDialogViewModel.get(activity).mixInfoLiveData.value = it
            }
        })
        vm.selectedIndex.observe(this, Observer {
            val activity = activity as? FragmentActivity
            if (activity != null) {
                MixAwemeListDialogViewModel.get(activity).selectedIndex.value = it
            }
        })
        vm.loading.observe(this, Observer {
            val activity = activity as? FragmentActivity
            if (activity != null) {
                MixAwemeListDialogViewModel.get(activity).loading.value = it

            }
        })
        (activity as? FragmentActivity)?.let {
            // These observers are bound to the activity's lifecycle rather than the fragment's, so
            // they follow the dialog model for as long as the activity lives.
            MixAwemeListDialogViewModel.get(it).apply {
                itemClick.observe(it, Observer {
                    var index = -1
                    // The list is scanned for the clicked aid, and the last match wins. If nothing
                    // matches, index stays -1 and the pager does not move.
                    vm.dataList.value?.data?.withIndex()?.forEach { value ->
                        if (it.aid == value.value.aweme.aid) {
                            index = value.index
                        }
                    }
                    if (index >= 0) {
                        currentItem = index
                    }

                })
                isLoadingMore.observe(it, Observer {
                    // Only true starts a load. The load callbacks write false back, and that value
                    // is ignored here, so clearing the flag starts nothing.
                    if (it) {
                        vm.startLoadMore()
                    }
                })
                isLoadingForward.observe(it, Observer {
                    if (it) {
                        vm.loadForward()
                    }
                })
            }
        }

        // The view model keeps the helper so that onUnBind can reach its LiveData to remove
        // autoPlayObserver.
        vm.autoPlayHelper = autoPlayHelper
        autoPlayHelper.doAutoPlayLiveData.observe(this, autoPlayObserver)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // post waits until the root view has been attached and measured. The seek bar is laid out
        // only when the host activity implements FeedSeekBarLayoutCallback, and the episode sheet
        // opens on every call.
        fragmentRootView.post {
            val activity = activity as? FragmentActivity
            if (activity is FeedSeekBarLayoutCallback) {
                feedSeekBarHelper.layout(
                    activity.parentViewGroup,
                    activity.bottomMargin
                )
            }
            showMixAwemeListDialog()
        }
    }

    fun showMixAwemeListDialog() {
        val activity = activity as? FragmentActivity
        if (activity != null) {
            MixAwemeListDialogViewModel.get(activity).show(activity, object : IAosBottomSheetCallback {
                override fun onAttach(bottomSheetFragment: AosBottomSheetFragment) {
                    // Every time the sheet attaches, it is forced into the expanded state.
                    bottomSheetFragment.isExpand.value = true
                    bottomSheetFragment.state.value = AosBottomSheetFragment.BottomSheetState.EXPAND
                }

                override fun onSwitchViewPagerAnimation(recyclerView: RecyclerView, open: Boolean) {
                }

                override fun onEnableInterceptTouch() = false

                // The requested dismiss value is passed back unchanged, so touch dismissal follows
                // the sheet's own request.
                override fun onEnableTouchDismiss(dismiss: Boolean) = dismiss

                // A fresh MixAwemeListFragment is created on each mount and placed into
                // content_container through parentFragmentManager. Because commit is asynchronous,
                // the list appears after the current frame.
                override fun onMountView(bottomSheetContentLayout: FrameLayout) {
                    val view = LayoutInflater.from(bottomSheetContentLayout.context)
                        .inflate(R.layout.aos_layout_mix_list, null)
                    bottomSheetContentLayout.addView(view)
                    view.findViewById<View>(R.id.bg_content_bottom_sheet)
                        .setBackgroundResource(R.drawable.aos_mix_list_dialog_background)
                    val mixListFragment = MixAwemeListFragment()
                    parentFragmentManager.beginTransaction()
                        .replace(R.id.content_container, mixListFragment, "Mix_Aweme_List")
                        .commit()

                }

                override fun onDetachView(bottomSheetContentLayout: FrameLayout) {
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A pendant exists only when the service returns one. view is cast to FrameLayout, so the
        // root layout must be a FrameLayout. The trailing lambda hands the pendant the current
        // aweme.
        AoServiceManager.get(IPendantService::class.java).createPendant()?.let {
            pendantHelper = PendantHelper(
                it,
                this,
                view as FrameLayout
            ) {
                aweme
            }
            pendantHelper!!.create()
            vm.feedPlayerHelper.addPlayStateListener(pendantHelper!!)
        }
        // These listeners and the pageCreate registration are matched by removals and pageDestroy
        // in onDestroyView.
        vm.feedPlayerHelper.addPlayStateListener(GlobalPlayerHelper)
        vm.feedPlayerHelper.addPlayStateListener(videoPreRenderHelper)
        GlobalPlayerHelper.pageCreate(pageKey, vm.feedPlayerHelper as IPlayerController)
    }

    override fun onUnBind() {
        super.onUnBind()
        viewPager.removeOnPageChangeListener(feedSeekBarHelper)
        viewPager.removeOnPageChangeListener(videoPreRenderHelper)
        viewPager.removeOnPageChangeListener(autoPlayHelper)
        vm.autoPlayHelper?.doAutoPlayLiveData?.removeObserver(autoPlayObserver)
        // The scene id is reset to an empty string, clearing the value set in onBind.
        AoServiceManager.get(IEventReportService::class.java).setEnterFromSceneId("")
        AoServiceManager.get(IEventReportService::class.java)
            .removeOtherParamsProvider(actionTypeKvProvider)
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

    fun onActivityFinish() {
        // Reading the lazy property runs its initializer. Whichever of this call and onDestroyView
        // comes first posts the event, and the later one does nothing.
        sendPlayPosition
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pendant is removed from the player before it is destroyed, so it gets no callbacks
        // after destruction.
        pendantHelper?.let {
            vm.feedPlayerHelper.removePlayStateListener(it)
            it.destroy()
        }
        vm.feedPlayerHelper.removePlayStateListener(GlobalPlayerHelper)
        GlobalPlayerHelper.pageDestroy(pageKey)
        feedSeekBarHelper.destroy()
        videoPreRenderHelper.also {
            vm.feedPlayerHelper.removePlayStateListener(it)
        }.destroy()
        sendPlayPosition
    }

    /**
     * Every position uses VideoFeedViewHolder. activity!! throws if the fragment is detached when
     * a holder is created.
     */
    override fun aosCreateViewHolder(
        parent: ViewGroup,
        position: Int
    ): AosPagerItemViewHolder<FeedItemEntity> {
        val impression = AosExtConfig.createImpression()
        val view = LayoutInflater.from(context).inflate(
            com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.VideoFeedViewHolder.layout,
            parent, false
        ).let { impression.wrapImpressionLayout(it) }

        val viewHolder =
            com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.VideoFeedViewHolder(
                params = AosFeedGroupParameters(
                    itemView = view, parent = parent,
                    feedCardVMInterface = vm, activity = activity,
                    pageOwner = AosPageOwner(
                        activity!!, fragmentRootView, parent, this, this
                    ),
                    impression = impression,
                    config = feedPageConfig,
                    enterProfilePage = {
                    }
                ),
                videoSeekBar = feedSeekBarHelper,
                videoEventRecorder = VideoEventRecorder(),
                preRenderHelper = videoPreRenderHelper,
                playPosition = { key ->
                    // the entry position is applied only once, to the video the page was opened from
                    if (vm.fromAwemeAid == key && enterPlayPosition >= 0) {
                        // For example, with fromAwemeAid "A" and enterPlayPosition 12000, the
                        // first bind of "A" returns 12000 and sets the field to -1. Every later
                        // call returns null, and that also turns off the action_type parameter.
                        return@VideoFeedViewHolder enterPlayPosition.also {
                            enterPlayPosition = -1
                        }
                    }
                    return@VideoFeedViewHolder null
                }
            )
        return viewHolder
    }


    /**
     * A refresh keeps the current pager position rather than jumping back to the first item.
     */
    override fun resetCurrentWhenRefresh(): Boolean {
        return false
    }

    /**
     * The paging flags are copied to the dialog model and both loading flags are cleared, so the
     * sheet can request again. The same list held by the feed view model is then published.
     */
    override fun onRefreshSuccess(list: List<FeedItemEntity>, hasForward: Boolean, hasMore: Boolean) {
        super.onRefreshSuccess(list, hasForward, hasMore)
        val activity = activity as? FragmentActivity
        if (activity != null) {
            MixAwemeListDialogViewModel.get(activity).canShowLoadMore =
                    hasMore
            MixAwemeListDialogViewModel.get(activity).isLoadingMore.value = false
            MixAwemeListDialogViewModel.get(activity).canShowLoadForward =
                    hasForward
            MixAwemeListDialogViewModel.get(activity).isLoadingForward.value = false
            MixAwemeListDialogViewModel.get(activity).dataList.value = vm.dataList.value
        }
    }

    /**
     * On failure the loading flags are still cleared and the unchanged list is republished, so the
     * sheet drops its loading state. A toast is then shown.
     */
    override fun onRefreshFail(type: Boolean) {
        super.onRefreshFail(type)
        val activity = activity as? FragmentActivity
        if (activity != null) {
            MixAwemeListDialogViewModel.get(activity).isLoadingMore.value = false
            MixAwemeListDialogViewModel.get(activity).isLoadingForward.value = false
            MixAwemeListDialogViewModel.get(activity).dataList.value = vm.dataList.value
            DmtToast.makeNegativeToast(
                activity,
                R.string.aos_load_more_error_toast
            ).show()
        }

    }

    /**
     * Here hasMore comes before hasForward, the reverse of onRefreshSuccess. Only canShowLoadMore
     * is updated.
     */
    override fun onLoadMoreSuccess(list: List<FeedItemEntity>, hasMore: Boolean, hasForward: Boolean) {
        super.onLoadMoreSuccess(list, hasMore, hasForward)
        val activity = activity as? FragmentActivity
        if (activity != null) {
            MixAwemeListDialogViewModel.get(activity).canShowLoadMore = hasMore
            MixAwemeListDialogViewModel.get(activity).isLoadingMore.value = false
            MixAwemeListDialogViewModel.get(activity).dataList.value = vm.dataList.value
        }
    }

    override fun onLoadMoreFail(type: Boolean) {
        super.onLoadMoreFail(type)
        val activity = activity as? FragmentActivity
        if (activity != null) {
            MixAwemeListDialogViewModel.get(activity).isLoadingMore.value = false
            MixAwemeListDialogViewModel.get(activity).dataList.value = vm.dataList.value
            DmtToast.makeNegativeToast(
                activity,
                R.string.aos_load_more_error_toast
            ).show()

        }
    }

    /**
     * Only the forward flags are touched; the load-more state stays as it was.
     */
    override fun onLoadForwardSuccess(list: List<FeedItemEntity>, hasForward: Boolean) {
        super.onLoadForwardSuccess(list, hasForward)
        val activity = activity as? FragmentActivity
        if (activity != null) {
            MixAwemeListDialogViewModel.get(activity).canShowLoadForward = hasForward
            MixAwemeListDialogViewModel.get(activity).isLoadingForward.value = false
            MixAwemeListDialogViewModel.get(activity).dataList.value = vm.dataList.value
        }
    }

    override fun onLoadForwardFail() {
        super.onLoadForwardFail()
        val activity = activity as? FragmentActivity
        if (activity != null) {
            MixAwemeListDialogViewModel.get(activity).isLoadingForward.value = false
            MixAwemeListDialogViewModel.get(activity).dataList.value = vm.dataList.value
            DmtToast.makeNegativeToast(
                activity,
                R.string.aos_load_more_error_toast
            ).show()
        }
    }

    /**
     * A single view type is used for every item, so only one kind of holder is created.
     */
    override fun aosItemViewType(position: Int, data: FeedItemEntity): Int {
        return 1
    }


    /**
     * The creation time and hash code make the key unique to this instance, and GlobalPlayerHelper
     * uses it to tell pages apart between pageCreate and pageDestroy.
     */
    private val pageKey = "MixAwemeFeedFragment_${System.currentTimeMillis()}_${this.hashCode()}"

    private var pendantHelper: PendantHelper? = null

    private val feedPageConfig by lazy {
        FeedPageConfig()
    }

    private val vm get() = getVm() as MixAwemeFeedViewModel

    /**
     * This field is read by the playPosition lambda and by actionTypeKvProvider, and is set to -1
     * after its first use.
     */
    private var enterPlayPosition = -1L

    private var sceneIdEnterFrom = ""

    /**
     * requireContext throws if first accessed while the fragment is detached. The context is held
     * weakly.
     */
    private val feedSeekBarHelper by lazy {
        FeedSeekBarHelper(
            WeakReference(requireContext()), vm.feedPlayerHelper
        )
    }

    private val videoPreRenderHelper by lazy {
        // This helper works on the shared player of the feed's player helper, the same player
        // whose position sendPlayPosition reads.
        VideoPreRenderHelper(vm.feedPlayerHelper.sharedPlayer)
    }

    // lazy, so the current play position is posted at most once
    private val sendPlayPosition by lazy {
        // The event is posted only when the current item is the one the page was opened from. Its
        // position comes from the shared player at the moment of first access.
        if (vm.fromAwemeAid == aweme?.aid) {
            LiveDataBus.postEvent(
                AosPlayerSeekEvent(
                    aweme?.aid ?: "",
                    vm.feedPlayerHelper.sharedPlayer.currentPosition
                )
            )
        }
    }

    private val autoPlayHelper by lazy {
        AutoPlayHelper(vm, AosExtConfig.getAutoPlayConfig())
    }

    /**
     * A single instance is kept so that onUnBind can remove exactly this observer. Each emitted
     * index scrolls the pager there with animation.
     */
    private val autoPlayObserver = Observer<Int> {
        viewPager.setCurrentItem(it, true)
    }
    private val actionTypeKvProvider = ParamsProvider {
        // action_type "draw" is added only while the fragment is at least STARTED and the entry
        // position has not yet been used. Once playPosition sets the field to -1, an empty object
        // is returned.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && enterPlayPosition >= 0) {
            JSONObject().apply {
                put("action_type", "draw")
            }
        } else {
            JSONObject()
        }
    }

    /**
     * These keys name the argument bundle entries read in onViewModelCreated, so callers must fill
     * the bundle under the same strings.
     */
    companion object {
        const val FragmentTag = "tag_MixAwemeFeedFragment"
        const val MIX_ID = "mixId"
        const val CURRENT_EPISODE = "currentEpisode"
        const val ENTER_PLAY_POSITION = "currentPosition"
        const val SCENE_ID_ENTER_FROM = "scene_id_enter_from"

    }


}
