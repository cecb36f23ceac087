/*
 * Pages through one user's story videos, loading its data from the view model's transient cache,
 * starting at the view model's initial index and with pull-down turned off. Selecting a page
 * resets the playback speed, updates the seek bar and reports the video to GlobalPlayerHelper
 * under this page's key. Leaving a page, and destroying the view, post play-progress events on
 * LiveDataBus. The lazily created seek bar helper is attached to the pager in onBind, laid out
 * after the root view is posted, shared with the view model and every view holder, and destroyed
 * in onDestroyView.
 */
package com.bytedance.awemeopen.apps.framework.story.profile

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bytedance.awemeopen.apps.framework.event.AosShowProfileCardEvent
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.FeedItemViewHolderHelper
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedBottomMarginHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.framework.eventbus.LiveDataBus
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosFeedPagerListFragment
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerListFragment
import com.bytedance.awemeopen.apps.framework.player.GlobalPlayerHelper
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.apps.framework.story.event.StoryProfileFeedPlayProcessEvent
import com.bytedance.awemeopen.apps.framework.story.event.StoryProfileFeedSelectEvent
import java.lang.ref.WeakReference

class StoryUserFeedFragment : AosFeedPagerListFragment<StoryUserProfileFeedFragmentViewModel>() {

    companion object {

        const val FragmentTag = "tag_AosUserProfileFeedFragment"

    }

    /**
     * Creation time plus identity hash keeps two instances of this fragment apart in
     * GlobalPlayerHelper. videoSelect and pageDestroy both use this key.
     */
    private val pageKey = "StoryUserFeedFragment${System.currentTimeMillis()}_${hashCode()}"

    /**
     * Lazy because requireContext throws before the fragment is attached. It is first touched in
     * onBind or aosCreateViewHolder.
     */
    private val feedSeekBarHelper by lazy {
        FeedSeekBarHelper(
                WeakReference(requireContext()),
                getVm().feedPlayerHelper
        )
    }

    private val feedPageConfig by lazy {
        createFeedPageConfig()
    }

    /**
     * Stays -1 until the first page is selected; only onFeedSelected writes it.
     */
    private var position = -1

    override fun aosItemViewType(index: Int, data: FeedItemEntity): Int {
        // The type is worked out from the aweme and comes back as the index argument of
        // aosCreateViewHolder.
        return FeedItemViewHolderHelper.itemViewType(data.aweme)
    }

    override fun onViewModelCreated() {
        super.onViewModelCreated()
        // Runs once the view model exists, filling it from the transient data cache.
        getVm().copyFromTransientDataCache()
    }

    override fun initScrollToPointItem(): Int {
        return getVm().initIndex()
    }

    override fun getPullDownType(): AosPagerListFragment.PullDownType =
        AosPagerListFragment.PullDownType.NONE

    override fun onFeedSelected(position: Int, model: FeedItemEntity) {
        this.position = position
        LiveDataBus.postEvent(
                StoryProfileFeedSelectEvent(
                        getVm().fromUserOpenId,
                        position
                )
        )
        // Every selection resets the shared player to normal speed, so a speed set on the previous
        // item does not carry over.
        getVm().feedPlayerHelper.sharedPlayer.setPlaySpeed(1.0f)

        feedSeekBarHelper.onFeedUpdate(model.aweme)
        GlobalPlayerHelper.videoSelect(pageKey, model.aweme)
    }

    override fun onFeedUnSelected(index: Int, model: FeedItemEntity) {
        super.onFeedUnSelected(index, model)
        // Reports the aid of the item being left and the shared player's position at that moment.
        LiveDataBus.postEvent(StoryProfileFeedPlayProcessEvent(getVm().fromUserOpenId, model.aweme.aid, getVm().feedPlayerHelper.sharedPlayer.currentPosition))
    }

    override fun onBind() {
        super.onBind()
        feedSeekBarHelper.create()
        // Paired with removeOnPageChangeListener in onUnBind.
        viewPager.addOnPageChangeListener(feedSeekBarHelper)
        getVm()?.feedSeekBarHelper = feedSeekBarHelper
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // The layout is deferred until the root view has been laid out. The bottom margin depends
        // on whether the page config is full screen.
        fragmentRootView.post {
            feedSeekBarHelper.layout(
                    fragmentRootView as ViewGroup,
                    FeedBottomMarginHelper.getBottomMargin(
                            requireActivity(),
                            getVm().pageConfig.fullScreen,
                            getVm().pageConfig.bottomMarginPxIfNotFullScreen)
            )
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        getVm().feedPlayerHelper.addPlayStateListener(GlobalPlayerHelper)
    }

    override fun onUnBind() {
        super.onUnBind()
        viewPager.removeOnPageChangeListener(feedSeekBarHelper)
        LiveDataBus.postEvent(AosShowProfileCardEvent())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unlike onFeedUnSelected, this reports the player's playId instead of an item's aid.
        LiveDataBus.postEvent(StoryProfileFeedPlayProcessEvent(getVm().fromUserOpenId,
                getVm().feedPlayerHelper.sharedPlayer.playId(),getVm().feedPlayerHelper.sharedPlayer.currentPosition))
        getVm().feedPlayerHelper.removePlayStateListener(GlobalPlayerHelper)
        // Uses the same pageKey as videoSelect, so only this fragment's entry is dropped.
        GlobalPlayerHelper.pageDestroy(pageKey)
        feedSeekBarHelper.destroy()
    }

    override fun aosCreateViewHolder(
            parent: ViewGroup,
            index: Int
    ): AosPagerItemViewHolder<FeedItemEntity> {
        // Each holder gets its own VideoPreRenderHelper over the shared player, plus the
        // fragment-wide seek bar helper and page config.
        return FeedItemViewHolderHelper.createViewHolder(
                group = parent,
                viewType = index,
                model = getVm(),
                activity = activity,
                owner = AosPageOwner(
                        activity!!,
                        fragmentRootView,
                        parent,
                        this,
                        this
                ),
                seekBarHelper = feedSeekBarHelper,
                preRenderHelper = VideoPreRenderHelper(getVm().feedPlayerHelper.sharedPlayer),
                config = feedPageConfig
        )
    }

    override fun viewModelClass(): Class<StoryUserProfileFeedFragmentViewModel> {
        return StoryUserProfileFeedFragmentViewModel::class.java
    }

}
