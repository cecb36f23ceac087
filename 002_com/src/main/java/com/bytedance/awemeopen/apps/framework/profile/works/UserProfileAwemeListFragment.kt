/*
 * Base for the profile pager tabs: a three-column grid of aweme cells, backed by the
 * FeedRecyclerListViewModel each tab supplies. Enter data from the pager arguments is held until
 * the view model exists. On bind, the tab follows the parent profile's serverUserInfo and
 * refreshes when the open id changes. It also posts AosFragmentCreatedEvent so the page can bind
 * this tab's scroll container. Tapping a cell opens AosUserProfileFeedActivity with the loaded
 * items and paging state from the subclass.
 */
package com.bytedance.awemeopen.apps.framework.profile.works

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.ScrollableHelper
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedActivity
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedFragmentViewModel
import com.bytedance.awemeopen.apps.framework.framework.eventbus.LiveDataBus
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerListFragment
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.FeedRecyclerListViewModel
import com.bytedance.awemeopen.apps.framework.profile.AosUserProfileFragment
import com.bytedance.awemeopen.apps.framework.profile.event.AosFragmentCreatedEvent
import com.bytedance.awemeopen.bizmodels.profile.User

/**
 * A tab of the profile pager listing the user's awemes in a three-column grid. The list follows
 * the user the profile page loads, and a tap opens the profile feed on the tapped aweme.
 */
abstract class UserProfileAwemeListFragment<VM : FeedRecyclerListViewModel> :
    AosRecyclerListFragment<FeedItemEntity, VM>(), ScrollableHelper.ScrollableContainer {

    /** Page of this tab in the profile pager. */
    abstract val pagerIndex: Int

    /** Profile type the feed opened from this tab pages through; null when it does not page. */
    abstract val profileType: String?

    abstract fun setEnterData(enterAid: String?, isLive: Boolean)

    /**
     * Subclasses store the id in their view model; userObserver calls this only when the id
     * actually changes.
     */
    abstract fun updateUserOpenId(openId: String)

    abstract fun currentUserOpenId(): String

    /**
     * Paging state passed to the feed so it can continue loading after the items already shown.
     */
    abstract fun cursor(): Long

    abstract fun hasMore(): Boolean

    /**
     * Three columns in the grid.
     */
    override fun aosSpanCount(): Int = 3

    /**
     * Every item uses the same view type.
     */
    override fun aosItemViewType(position: Int, data: FeedItemEntity): Int = 1

    private var enterAid: String? = null
    private var enterIsLive = false

    // Arguments are parsed before the view model exists, so they are applied once it does.
    override fun parseArguments(arguments: Bundle?) {
        enterAid = arguments?.getString(ARGUMENT_ENTER_AID)
        // A missing bundle or key gives false.
        enterIsLive = arguments?.getBoolean(ARGUMENT_ENTER_IS_LIVE) ?: false
    }

    override fun onViewModelCreated() {
        setEnterData(enterAid, enterIsLive)
    }

    private val userObserver = Observer<User?> { user ->
        if (user != null && user.openId != currentUserOpenId()) {
            updateUserOpenId(user.openId)
            vm.startRefresh()
        }
    }

    override fun onBind() {
        super.onBind()
        // Loading does not start on its own at init; the first refresh comes from userObserver
        // once the page's user is known.
        setCanInitAutoLoadData(false)
        (parentFragment as? AosUserProfileFragment)?.vm?.serverUserInfo?.observe(viewLifecycleOwner, userObserver)
        // The class name and pager index let the profile page match this fragment to its page.
        LiveDataBus.postEvent(AosFragmentCreatedEvent(javaClass.name, pagerIndex))
    }

    override fun aosCreateViewHolder(parent: ViewGroup, viewType: Int): AosRecyclerItemViewHolder<FeedItemEntity> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.aos_profile_item_aweme, parent, false)
        // Each cell reports its tapped item back to openFeed.
        return UserProfileAwemeViewHolder(view) { openFeed(it) }
    }

    private fun openFeed(item: FeedItemEntity) {
        // Nothing opens before any data has loaded.
        val items = vm.dataList.value?.data ?: return
        val index = items.indexOf(item)
        // The item is looked up in the current list; if it is no longer there, the tap is ignored.
        if (index < 0) return
        AosUserProfileFeedActivity.open(
            requireContext(),
            AosUserProfileFeedFragmentViewModel.TransientData(
                currentUserOpenId(), profileType, items, index, cursor(), hasMore()
            )
        )
    }

    /**
     * The view the profile header scroll layout checks to decide whether the list or the header
     * scrolls.
     */
    override fun getScrollableView(): View? = recyclerView

    /**
     * Falls back to 0 when there is no status view.
     */
    override fun getMinScrollHeightForStatusView(): Int = statusView?.height ?: 0

    companion object {
        const val ARGUMENT_ENTER_AID = "argument_enter_aid"
        const val ARGUMENT_ENTER_IS_LIVE = "argument_enter_is_live"
    }
}
