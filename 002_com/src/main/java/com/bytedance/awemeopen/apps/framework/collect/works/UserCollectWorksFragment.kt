/*
 * Shows a user's collected works as a list of FeedItemEntity items, with a span count of 3, inside
 * a parent collect fragment, and drives loading through UserCollectWorksFragmentViewModel.
 * parseArguments copies the bundle values into the view model. onBind then reads the user id and
 * entry method from the parent fragment's view model, sets up the empty and error views, and
 * starts the first load. While bound, the fragment listens for a LiveDataBus selected-index event
 * to scroll to an item, and for collect-state changes to update the list; onUnBind removes both
 * listeners. It also gives its RecyclerView to an enclosing scrollable layout.
 */
package com.bytedance.awemeopen.apps.framework.collect.works

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.ScrollableHelper
import com.bytedance.awemeopen.apps.framework.collect.AmeCollectDecoration
import com.bytedance.awemeopen.apps.framework.collect.AosUserCollectFragment
import com.bytedance.awemeopen.apps.framework.event.AosCollectFeedSelectedIndexEvent
import com.bytedance.awemeopen.apps.framework.feed.collect.CollectTransientDataCache
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.eventbus.LiveDataBus
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerListFragment
import com.bytedance.awemeopen.apps.framework.profile.autoposition.AosAutoPositionManager
import com.bytedance.awemeopen.apps.framework.profile.event.AosFragmentCreatedEvent
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.common.service.collect.CollectStatusListener
import com.bytedance.awemeopen.common.service.collect.ICollectService
import kotlin.math.roundToInt

/**
 * 用户收藏 作品tab
 *
 */
class UserCollectWorksFragment : AosRecyclerListFragment<FeedItemEntity, UserCollectWorksFragmentViewModel>() , ScrollableHelper.ScrollableContainer {

    /**
     * Set in onBind only when the parent is an AosUserCollectFragment, and null otherwise. Being a
     * lambda, it asks the parent for the current entry method each time it is called. It is passed
     * unchanged to every view holder.
     */
    private var enterMethod: (() -> String)? = null

    /**
     * Bundle keys that parseArguments reads.
     */
    companion object {
        const val argument_enter_aid = "argument_enter_aid"
        const val argument_enter_is_live = "argument_enter_is_live"
        const val argument_userOpenId = "userOpenId"
        const val argument_hide_long_press_tab = "argument_hide_long_press_tab"
    }

    override fun viewModelClass(): Class<UserCollectWorksFragmentViewModel> =
        UserCollectWorksFragmentViewModel::class.java

    override fun aosSpanCount(): Int = 3

    private val TAG = "ProfileWorksFragment"

    /**
     * Does nothing if the view model is not yet initialized, so those values are dropped. A null
     * enterAid is stored as "".
     */
    fun setEnterData(enterAid: String?, isLive: Boolean, userOpenId: String) {
        if (vmIsInitialized()) {
            getVm().setEnterAid(enterAid ?: "")
            getVm().setEnterIsLive(isLive)
            getVm().setUserOpenId(userOpenId)
        }
    }

    /**
     * Each missing value falls back to a default: aid "", live false, open id "", hide flag false.
     * The hide flag goes straight to the view model; the other three go through setEnterData and
     * its initialization check.
     */
    override fun parseArguments(arguments: Bundle?) {
        val enterAid = getArguments()?.getString(argument_enter_aid, "")
        val isLive = getArguments()?.getBoolean(argument_enter_is_live, false)?: false
        val userOpenId = getArguments()?.getString(argument_userOpenId, "")?: ""
        getVm().setHideLongPressTab(getArguments()?.getBoolean(argument_hide_long_press_tab) ?: false)
        setEnterData(enterAid, isLive, userOpenId)
    }

    override fun initView() {
        super.initView()
        // 移除第一个ItemDecoration，换成收藏列表的间距
        getRecyclerView()?.removeItemDecorationAt(0)
        // The 1dp spacing uses the system display metrics. On a density of 3.0 this rounds to 3px.
        getRecyclerView()?.addItemDecoration(
                AmeCollectDecoration(
                        TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                1f,
                                Resources.getSystem().displayMetrics
                        ).roundToInt()
                )
        )
    }

    /**
     * Order matters. Auto-load stays off while the parent observers and status views are set up,
     * then it is turned back on just before startLoad.
     */
    override fun onBind() {
        super.onBind()
        LiveDataBus.postEvent(AosFragmentCreatedEvent(javaClass.name, 0))
        setCanInitAutoLoadData(false)

        parentFragment?.let {
            it as? AosUserCollectFragment
        }?.run {
            enterMethod = { getEnterMethod() }
            // A non-null user info replaces the open id. Every emission, null or not, resets the
            // page count.
            vm.serverUserInfo.observe(this@UserCollectWorksFragment) {
                if (it != null) {
                    this@UserCollectWorksFragment.getVm().setUserOpenId(it.openId)
                }
                this@UserCollectWorksFragment.getVm().resetPageCount2Default()
            }

            var select = false

            vm.selectedIndex.observe(this@UserCollectWorksFragment) {
                if (it < 0) return@observe

                if (it == 0) {
                    select = true
                } else if (select) {
                    select = false
                }else {
                    return@observe
                }
            }
        }

        // The empty and error views must be installed before startLoad so that a first empty or
        // failed load has views to show.
        setWorksEmptyStatus()
        setCanInitAutoLoadData(true)
        getVm().startLoad()

        // observeForever is not tied to a lifecycle, so onUnBind must remove this observer. The
        // service listener below has the same pairing.
        LiveDataBus.getOrPut(AosCollectFeedSelectedIndexEvent::class.java).observeForever(indexChangedObserver)
        AoServiceManager.get(ICollectService::class.java).addCollectStatusListener(collectStatusListener)
    }

    override fun onUnBind() {
        super.onUnBind()
        LiveDataBus.getOrPut(AosCollectFeedSelectedIndexEvent::class.java).removeObserver(indexChangedObserver)
        AoServiceManager.get(ICollectService::class.java).removeCollectStatusListener(collectStatusListener)
    }

    /**
     * Both load-more outcomes reset the page count to its default. The refresh callbacks below do
     * nothing.
     */
    override fun onLoadMoreSuccess(totalSize: Int, itemSize: Int, data: List<FeedItemEntity>, hasMore: Boolean) {
        getVm().resetPageCount2Default()
    }

    override fun onLoadMoreFail() {
        getVm().resetPageCount2Default()
    }

    override fun onRefreshSuccess(data: List<FeedItemEntity>, hasMore: Boolean) {
    }

    override fun onRefreshFail() {
    }

    /**
     * Every item uses view type 1, so aosCreateViewHolder has only one layout to build.
     */
    override fun aosItemViewType(position: Int, data: FeedItemEntity): Int {
        return 1
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Builds the status views from a default builder. An error view is added only when statusView
     * exists. Status view 0 gets 65dp of top padding, and reset then applies the builder.
     */
    private fun setWorksEmptyStatus() {
        val defaultBuilder = DmtStatusView.Builder.createDefaultBuilder(context)
        defaultBuilder.setEmptyView(
                makeEmptyView(
                        R.drawable.aos_profile_ic_content_empty,
                        R.string.aos_collect_user_no_content,
                        R.string.aos_collect_user_publish_prompt
                )
        )
        if (statusView != null) {
            defaultBuilder.setErrorView(
                makeNetErrorView(
                    R.drawable.aos_profile_ic_content_empty,
                    R.string.aos_collect_user_net_error,
                    R.string.aos_collect_user_net_error_prompt
                )
            )
        }
        statusView?.setBuilder(defaultBuilder)
        statusView?.getStatusView(0)?.setPadding(
            0,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                65f,
                Resources.getSystem().displayMetrics
            ).roundToInt(),
            0,
            0
        )
        statusView?.reset()
    }

    /**
     * Inflates with statusView as the parent for layout params only, since attachToRoot is false.
     * The container gets 190dp of top padding, and then the image, title and content are filled
     * from the given resources.
     */
    private fun makeEmptyView(imageRes: Int, titleRes: Int, textRes: Int): View {
        val emptyView = LayoutInflater.from(context).inflate(
            R.layout.aos_profile_view_baned_or_empty_info,
            (statusView as ViewGroup?),
            false
        )
        emptyView.findViewById<LinearLayout>(R.id.ll_empty_container).setPadding(
            0,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                190f,
                Resources.getSystem().displayMetrics
            ).roundToInt(), 0, 0
        )
        emptyView.findViewById<ImageView>(R.id.image_info).setImageResource(imageRes)
        emptyView.findViewById<TextView>(R.id.title_info).setText(titleRes)
        emptyView.findViewById<TextView>(R.id.content_info).setText(textRes)
        return emptyView
    }

    /**
     * Same steps as makeEmptyView, but with the network-error layout.
     */
    private fun makeNetErrorView(imageRes: Int, titleRes: Int, textRes: Int): View {
        val emptyView = LayoutInflater.from(context).inflate(
            R.layout.aos_profile_view_net_error_info,
            (statusView as ViewGroup?),
            false
        )
        emptyView.findViewById<LinearLayout>(R.id.ll_empty_container).setPadding(
            0,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                190f,
                Resources.getSystem().displayMetrics
            ).roundToInt(), 0, 0
        )
        emptyView.findViewById<ImageView>(R.id.image_info).setImageResource(imageRes)
        emptyView.findViewById<TextView>(R.id.title_info).setText(titleRes)
        emptyView.findViewById<TextView>(R.id.content_info).setText(textRes)
        return emptyView
    }

    /**
     * Every holder gets the same item layout together with this fragment, the view model, the
     * activity and the enterMethod lambda.
     */
    override fun aosCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AosRecyclerItemViewHolder<FeedItemEntity> {
        val view = LayoutInflater.from(context).inflate(
                R.layout.aos_profile_item_aweme,
            parent,
            false
        )
        return UserCollectWorkViewHolder(
            AosCollectWorkVHGroupParameters(
                view,
                parent,
                this,
                getVm(),
                activity,
                enterMethod
            )
        )
    }

    private val indexChangedObserver = Observer<AosCollectFeedSelectedIndexEvent> {
        // Reacts only when the event is for the same open id and comes from the collect tab. It
        // then asks the auto-position manager to scroll recyclerView to selectedIndex.
        if (it.userOpenId == getVm().userOpenId && it.profileType == CollectTransientDataCache.FromCollectTab.CollectsType) {
            AosAutoPositionManager.tryToLocateRecyclerItemPosition(
                    it.selectedIndex,
                    recyclerView
            )
        }
    }

    private val collectStatusListener = object : CollectStatusListener {
        override fun onChange(aid: String, isCollect: Boolean) {
            // The view model returns a pair for either collect state. A true first value redraws
            // the whole list. A true second value shows the empty view. Both can apply to the same
            // change.
            val pair = if(isCollect) getVm().collectItem(aid) else getVm().unCollectItem(aid)
            if(pair.first) {
                adapter.notifyDataSetChanged()
            }

            if(pair.second) {
                statusView?.showEmpty()
            }
        }
    }
    /**
     * The enclosing scrollable layout uses this RecyclerView to decide scrolling; it is null until
     * the list exists.
     */
    override fun getScrollableView(): View? {
        return getRecyclerView()
    }

    /**
     * Height of the current status view, or 0 when there is no status view.
     */
    override fun getMinScrollHeightForStatusView(): Int = statusView?.getStatusView()?.height ?: 0

}
