/*
 * Shows a user profile page made of a header driven by a group of presenters, a damped scroll
 * layout and a two-tab view pager of works and likes. The page runs either on its own or nested
 * inside an AosFeedsHomeFragment parent, and onBind picks the mode. In nested mode it observes the
 * parent's container view model and each feed pager's palpable index, so it can cache the current
 * feed item and clear profile data when the feed changes. Those observers activate and inactivate
 * a FlexibleLifecycleOwner with codes 1 and 2, and its state changes show or hide header and card
 * presenters. initView must run before onBind, because the presenters, listeners and adapter used
 * there depend on views it looks up, and onUnBind undoes the registrations made in onBind.
 */
package com.bytedance.awemeopen.apps.framework.profile

import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager.widget.ViewPager

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DampScrollableLayout
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.ScrollableHelper
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.UserProfileViewPager
import com.bytedance.awemeopen.apps.framework.base.view.tablayout.DmtTabLayout
import com.bytedance.awemeopen.apps.framework.feed.home.AosFeedsHomeFragment
import com.bytedance.awemeopen.apps.framework.feed.home.FeedHomeContainerViewModel
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosFeedPagerListLayout
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosFeedsChannelFragment
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.eventbus.LiveDataBus
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.apps.framework.framework.livedata.FlexibleLifecycleOwner
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosGroupPresenter
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerListFragment
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.profile.autoposition.AosAutoPositionManager
import com.bytedance.awemeopen.apps.framework.profile.event.AosFragmentCreatedEvent
import com.bytedance.awemeopen.apps.framework.profile.likes.UserProfileLikesFragment
import com.bytedance.awemeopen.apps.framework.profile.presenter.UserProfileBackgroundImgPresenter
import com.bytedance.awemeopen.apps.framework.profile.presenter.UserProfileCardEntriesPresenter
import com.bytedance.awemeopen.apps.framework.profile.presenter.UserProfileCountInfoPresenter
import com.bytedance.awemeopen.apps.framework.profile.presenter.UserProfileDampScrollMaxHeightPresenter
import com.bytedance.awemeopen.apps.framework.profile.presenter.UserProfileFollowPresenter
import com.bytedance.awemeopen.apps.framework.profile.presenter.UserProfileHeaderInfoPresenter
import com.bytedance.awemeopen.apps.framework.profile.presenter.UserProfilePagerInfoVisiblePresenter
import com.bytedance.awemeopen.apps.framework.profile.presenter.UserProfileTabsCountPresenter
import com.bytedance.awemeopen.apps.framework.profile.presenter.UserProfileTagsPresenter
import com.bytedance.awemeopen.apps.framework.profile.presenter.UserProfileTitleBarPresenter
import com.bytedance.awemeopen.apps.framework.profile.works.UserProfileWorksFragment
import com.bytedance.awemeopen.apps.framework.utils.LiveUtil
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfig
import com.bytedance.awemeopen.infra.base.npth.AoExceptionReporter
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority

import org.json.JSONObject

import kotlin.math.roundToInt

/**
 * Also observes AosFragmentCreatedEvent on the shared bus, so a pager child fragment created after
 * its page was selected can still be bound as the current scroll container.
 */
class AosUserProfileFragment : AosBaseFragment<UserProfileViewModel>(),
    Observer<AosFragmentCreatedEvent?> {
    /**
     * Built in onCreate from a predicate that decides whether the page counts as active, then
     * driven by tryActivate and tryInactivate calls from the nested-mode observers.
     */
    private lateinit var flexibleLifecycleOwner: FlexibleLifecycleOwner
    private val TAG = "UserProfileFragment"
    /**
     * Reusable buffer filled by getLocationOnScreen each time the recently-seen helper asks for
     * the bottom edge.
     */
    private val fragmentRootViewLocation = IntArray(2)

    /**
     * Copied from the page config. When true, nested mode observes only the recommend feed layout,
     * even if the follow feed is enabled.
     */
    private var uselessFollowChannel = false
    private lateinit var scrollLayout: DampScrollableLayout
    private lateinit var statusView: DmtStatusView
    private lateinit var viewPager: UserProfileViewPager
    private lateinit var tabLayout: DmtTabLayout
    private lateinit var hostView: FrameLayout
    /**
     * Item the profile was entered from. It starts from the arguments and is overwritten from the
     * cached feed item when works are cleared or the profile is entered, then handed to the
     * adapter.
     */
    private var enterAid: String? = null
    private var enterIsLive = false
    lateinit var adapter: UserProfileWorksContainerAdapter
    private lateinit var dampScrollMaxHeightPresenter: UserProfileDampScrollMaxHeightPresenter
    /**
     * True when the fragment is restored from saved state. The first non-empty feed selection
     * after a restore then skips caching and clearing, and the flag is reset.
     */
    private var isReCreateBySystem = false
    private lateinit var groupPresenter: AosGroupPresenter<Unit>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 非首页嵌套时始终活跃; 嵌套时仅在首页未隐藏且选中主页页面时活跃
        flexibleLifecycleOwner = FlexibleLifecycleOwner {
            val parent = parentFragment
            var vm: FeedHomeContainerViewModel? = null
            val assemblyFragment =
                if (parent is AosFeedsHomeFragment) parent as AosFeedsHomeFragment else null
            if (assemblyFragment != null) {
                vm = ViewModelProvider(
                    assemblyFragment as ViewModelStoreOwner,
                    ViewModelProviderFactory.default()
                ).get(assemblyFragment.viewModelClass())
            }
            fun innerIsActive(): Boolean {
                if (vm != null) {
                    val deliveredHiddenChangeState = vm.deliveredHiddenChangedState.value
                    if (deliveredHiddenChangeState == false) {
                        val selectedPagerIndex = vm.selectedIndex.value
                        if (selectedPagerIndex != null && selectedPagerIndex == 1) {
                            return true
                        }
                    }
                } else {
                    return true
                }
                return false
            }
            innerIsActive()
        }
        // Done in onCreate so the owner exists and follows this fragment's lifecycle before onBind
        // registers its active-state observer.
        flexibleLifecycleOwner.attachParentLifecycle(lifecycle)
    }

    override fun parseArguments(savedInstanceState: Bundle?) {
        // A non-null bundle means the system recreated the fragment.
        isReCreateBySystem = savedInstanceState != null
        // A missing bundle and a missing key both give null, and the view model then receives a
        // default ProfilePageConfig.
        val pageConfig: ProfilePageConfig? = if (arguments != null) {
            arguments?.getParcelable("PROFILE_PAGE_CONFIG_CONFIG_KEY")
        } else {
            null
        }
        vm.initPageConfig(pageConfig ?: ProfilePageConfig())
        // Comparing with true maps a null config to false.
        uselessFollowChannel = pageConfig?.uselessFollowChannel == true
        enterAid = if (pageConfig == null) null else pageConfig.aid
        enterIsLive = pageConfig?.isLive ?: false
    }


    override fun layoutRes(): Int {
        return R.layout.aos_fragment_user_profile
    }

    override fun viewModelClass(): Class<UserProfileViewModel> {
        return UserProfileViewModel::class.java
    }

    override fun initView() {
        statusView = findViewById(R.id.status_view)
        scrollLayout = findViewById(R.id.scroll_layout)
        viewPager = findViewById(R.id.user_works_viewpage)
        tabLayout = findViewById(R.id.user_profile_tab_layout)
        hostView = findViewById(R.id.host_view)
        // The enter method is passed as a lambda, so the helper always reads the current
        // vm.enterMethod, including values set later by the nested enter-style observer.
        vm.recentlySeeHelper.btnLayout = findViewById(R.id.recently_see_btn)
        vm.recentlySeeHelper.enterMethod = { vm.enterMethod }
        // Gives the root view's bottom in screen coordinates: a top y of 200 and a height of 1600
        // give 1800.
        vm.recentlySeeHelper.getBottomY = {
            getFragmentRootView().getLocationOnScreen(fragmentRootViewLocation)
            fragmentRootViewLocation[1] + getFragmentRootView().height
        }
        // Lets the helper collapse the header: the running scroll is stopped and the max height
        // rechecked before smoothly scrolling to max. dampScrollMaxHeightPresenter is assigned in
        // onBind, so this lambda must not run before onBind.
        vm.recentlySeeHelper.headerScrollTrigger = {
            scrollLayout.forceStopScroll()
            dampScrollMaxHeightPresenter.forceCheckScrollStatusManual()
            scrollLayout.smoothScroll2Max()
        }
        // initViewPage creates the adapter, which the clearing paths, onProfileDraggingToShow and
        // bindCurrentScrollableContainer use later.
        initDmtStatusView()
        initScrollableLayout()
        initViewPage()
        initTabLayout()
    }

    override fun onBind() {
        // Stored first so that observeFeedChanged, which reads vm.isNestingUsed, and the
        // presenters see the mode.
        vm.isNestingUsed = isNestingUsed
        vm.clearUserInfo()
        val parameters = UserProfilePGParameters(
            getFragmentRootView(),
            vm,
            this as LifecycleOwner,
            activity,
            this
        )
        // Every presenter shares one parameters object. The max-height presenter is also kept in a
        // field because headerScrollTrigger calls it directly.
        groupPresenter = AosGroupPresenter(parameters.getFragmentView())
        dampScrollMaxHeightPresenter =
            UserProfileDampScrollMaxHeightPresenter(parameters)
        // bind(Unit) binds the group. The active-state observer below later finds the header and
        // card presenters in it by class.
        groupPresenter
            .addChild(UserProfileTitleBarPresenter(parameters))
            .addChild(UserProfileBackgroundImgPresenter(parameters))
            .addChild(UserProfileHeaderInfoPresenter(parameters))
            .addChild(UserProfileCountInfoPresenter(parameters))
            .addChild(UserProfileTagsPresenter(parameters))
            .addChild(UserProfileFollowPresenter(parameters))
            .addChild(UserProfileTabsCountPresenter(parameters))
            .addChild(UserProfilePagerInfoVisiblePresenter(parameters))
            .addChild(UserProfileCardEntriesPresenter(parameters))
            .addChild(dampScrollMaxHeightPresenter)
            .bind(Unit)
        observeFeedChanged()
        scrollLayout.registerOnScrollChangeListener(
            vm.recentlySeeHelper.headerScrollListener
        )
        scrollLayout.registerOnScrollChangeListener(viewPagerScrollerListener)
        // observeForever is not tied to any lifecycle, so onUnBind removes this observer
        // explicitly.
        LiveDataBus.getOrPut(AosFragmentCreatedEvent::class.java).observeForever(this)
        // onInactivated hides the header presenter for any code. onActivated shows it for any code
        // and tries to show card entries only for code 1, the code the selectedIndex observer uses
        // when page 1 is selected.
        flexibleLifecycleOwner.addActivateStateChangeObserver(object :
            FlexibleLifecycleOwner.IActiveStateChangeObserver {
            override fun onReleased(changedCode: Int) {}
            override fun onInactivated(changedCode: Int) {
                val headerInfoPresenter =
                    groupPresenter.findOtherPresenter(
                        UserProfileHeaderInfoPresenter::class.java
                    ) as UserProfileHeaderInfoPresenter?
                headerInfoPresenter?.onHide()
            }

            override fun onActivated(changedCode: Int) {
                if (changedCode == 1) {
                    val cardEntriesPresenter =
                        groupPresenter.findOtherPresenter(
                            UserProfileCardEntriesPresenter::class.java
                        ) as UserProfileCardEntriesPresenter?
                    cardEntriesPresenter?.tryShow()
                }
                val headerInfoPresenter =
                    groupPresenter.findOtherPresenter(
                        UserProfileHeaderInfoPresenter::class.java
                    ) as UserProfileHeaderInfoPresenter?
                headerInfoPresenter?.onShow()
            }
        })
    }

    private fun observeFeedChanged() {
        if (vm.isNestingUsed) {
            observeFeedChangedForNesting()
        } else {
            observeFeedChangedForNoNesting()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * True only when the direct parent fragment is an AosFeedsHomeFragment, and it is evaluated
     * again on each access.
     */
    private val isNestingUsed: Boolean
        private get() {
            val parent = parentFragment
            val assemblyFragment =
                if (parent is AosFeedsHomeFragment) parent as AosFeedsHomeFragment else null
            return assemblyFragment != null
        }

    /**
     * 不在首页嵌套展示时,直接一直显示相关信息
     */
    private fun observeFeedChangedForNoNesting() {
        // Status 0 shows the error view and status 1 resets the status view. Null and any other
        // value leave the status view as it is.
        vm.serverUserStatus.observe(this as LifecycleOwner) { status ->
            if (status == null || status != 0) {
                if (status != null && status == 1) {
                    statusView.reset()
                }
            } else {
                statusView.showError()
            }
        }
        // Defaults to an empty string when the arguments or the key are missing, and is set before
        // the user info is fetched.
        vm.enterMethod =
            if (arguments != null) arguments!!.getString(
                "user_profile_feed_enter_method",
                ""
            ) ?: "" else ""
        // Standalone mode fetches user info once at bind time, while nested mode fetches it each
        // time page 1 is selected.
        vm.getUserInfo(requireContext())
    }

    /**
     * 在首页嵌套展示时,只有在切到主页对应的 index时,才显示相关信息
     */
    private fun observeFeedChangedForNesting() {
        // Looks in this fragment's manager for a fragment whose class is exactly
        // AosFeedsChannelFragment; subclasses do not match.
        val fragmentManager = fragmentManager
        if (fragmentManager != null) {
            val fragmentList = fragmentManager.fragments
            if (fragmentList != null) {
                val realFragment =
                    fragmentList.find { it::class.java == AosFeedsChannelFragment::class.java }
                if (realFragment != null) {
                    // When the follow feed is disabled or the config asks for it, only the
                    // recommend layout is observed. Otherwise each feed page that is an
                    // AosFeedPagerListLayout is observed once: the loop skips the current index,
                    // and the selected page is observed after it.
                    if (!AosExtConfig.getFollowFeedConfig().isEnableFollowFeed || uselessFollowChannel) {
                        val aosRecommendFragment = realFragment as AosFeedsChannelFragment
                        observeFeedChanged(
                            aosRecommendFragment,
                            aosRecommendFragment.feedsHomeLayout?.aosRecommendFeedLayout!! as AosFeedPagerListLayout<*>
                        )
                    } else {
                        val aosRecommendFragment = realFragment as AosFeedsChannelFragment
                        val feedsHomeLayout = aosRecommendFragment.feedsHomeLayout
                        val feedPages = feedsHomeLayout?.feedPages
                        feedPages!!.run {
                            for (i in indices) {
                                if (aosRecommendFragment.feedsHomeLayout?.currentSeletecdIndex == i) {
                                    continue
                                }
                                val subLayout = get(i)
                                if (subLayout is AosFeedPagerListLayout<*>) {
                                    observeFeedChanged(aosRecommendFragment, subLayout)
                                }
                            }
                        }
                        val singleLayout =
                            aosRecommendFragment.feedsHomeLayout?.let { feedPages[it.currentSeletecdIndex] }
                        if (singleLayout is AosFeedPagerListLayout<*>) {
                            observeFeedChanged(aosRecommendFragment, singleLayout as AosFeedPagerListLayout<*>?)
                        }
                    }
                }
            }
        }
        val parent = parentFragment
        val assemblyFragment: AosFeedsHomeFragment? =
            if (parent is AosFeedsHomeFragment) parent as AosFeedsHomeFragment else null
        // Only nested mode has a parent container view model to observe.
        assemblyFragment?.let {

            val containerVm = ViewModelProvider(
                it,
                ViewModelProviderFactory.default()
            ).get(it.viewModelClass())

            // Maps the enter style to the enterMethod string. A null or other style keeps the
            // previous value, and onProfileDraggingToShow runs in every case.
            containerVm.startEnteringToProfile
                .observe(it) { style: FeedHomeContainerViewModel.EnterProfileStyle? ->
                    if (!isAdded) return@observe
                    Log.d(TAG, "AosFeedsHomeFragment startDraggingToProfile")
                    when (style) {
                        FeedHomeContainerViewModel.EnterProfileStyle.DraggingToEnter -> vm.enterMethod = "slide_left"
                        FeedHomeContainerViewModel.EnterProfileStyle.ClickHeadToEnter -> vm.enterMethod = "click_head"
                        FeedHomeContainerViewModel.EnterProfileStyle.ClickUserNameToEnter -> vm.enterMethod = "click_name"
                        else -> {}
                    }
                    onProfileDraggingToShow()
                }

            containerVm.selectedIndex
                .observe(it) { selectedPagerIndex: Int? ->
                    Log.d(TAG, "AosFeedsHomeFragment selectedToProfile: $selectedPagerIndex")
                    if (!isAdded) return@observe
                    val isNeedSetShowVisible =
                        selectedPagerIndex != null && selectedPagerIndex == 1
                    vm.isShowingInNestingPage = isNeedSetShowVisible
                    // When the profile user differs from the cached feed item, clearing is posted
                    // 200 ms later on the pager. doClearWorksWhenFeedChanged skips the clearing
                    // while isShowingInNestingPage is true at that moment.
                    val sameUserId = vm.userIdIsSameWithCachedFeedItemInfo()
                    if (!sameUserId) {
                        viewPager.postDelayed({ doClearWorksWhenFeedChanged() }, 200)
                    }
                    // Code 1 follows page selection, and each selection of page 1 refetches user
                    // info before activating.
                    if (selectedPagerIndex == null || selectedPagerIndex != 1) {
                        flexibleLifecycleOwner.tryInactivate(1)
                    } else {
                        vm.getUserInfo(requireContext())
                        flexibleLifecycleOwner.tryActivate(1)
                    }
                }

            // Code 2 follows the parent's hidden state: false activates and true inactivates.
            containerVm.deliveredHiddenChangedState.observe(it) { state: Boolean ->
                if (!state) {
                    flexibleLifecycleOwner.tryActivate(2)
                } else {
                    flexibleLifecycleOwner.tryInactivate(2)
                }
            }
        }
    }

    /**
     * 监听feed切换时,缓存当前feed并清理作品数据
     */
    private fun observeFeedChanged(
        fragment: AosFeedsChannelFragment,
        aosFeedPagerListLayout: AosFeedPagerListLayout<*>?
    ) {
        // The callers pass either the recommend layout forced non-null or a layout already checked
        // by type.
        val feedLayout = aosFeedPagerListLayout!!
        // This local vm is the feed pager's view model and shadows the profile view model, which
        // is reached as this.vm below.
        val vm: FeedPagerListViewModel =
            ViewModelProvider(feedLayout as ViewModelStoreOwner, ViewModelProviderFactory.default()).get(
                feedLayout.viewModelClass()
            ) as FeedPagerListViewModel
        // Observed with the channel fragment as owner, so the observation ends with that
        // fragment's lifecycle.
        vm.palpableIndex.observe(fragment) { selectedIndex ->
            Log.d(TAG, "AosRecommendFragment selectedIndex: $selectedIndex")
            // A negative index is ignored. With 5 items, index 2 caches item 2. Index 5 caches
            // nothing and reports a p0 exception, yet the clearing below still runs.
            if (selectedIndex >= 0) {
                val feedItems =
                    (vm.dataList.value!! as ListState<*>).data as List<*>
                if (feedItems.isNotEmpty()) {
                    if (!isReCreateBySystem) {
                        if (selectedIndex < feedItems.size) {
                            val targetItem = feedItems[selectedIndex] as FeedItemEntity?
                            this.vm.cachedFeedItemEntity = targetItem
                        } else {
                            AoExceptionReporter.reportCustomException(
                                ErrorPriority.p0,
                                TAG,
                                "",
                                "invalidate selectedIndex=$selectedIndex,data size is ${feedItems.size}",
                                Throwable()
                            )
                        }
                        doClearWorksWhenFeedChanged()
                    }
                    // Reset only after a non-empty list, so an empty emission keeps the restore
                    // flag set.
                    isReCreateBySystem = false
                }
            }
        }
    }

    /**
     * Clears only while the profile is not showing as the nested page. The userInfoHasBeenCleared
     * check stops repeated clearing when several feed layouts emit for one change.
     */
    private fun doClearWorksWhenFeedChanged() {
        if (!vm.isShowingInNestingPage) {
            if (vm.userInfoHasBeenCleared()) {
                return
            }
            vm.clearUserInfo()
            vm.profileIds.clear()
            innerClearWorks()
        }
    }

    /**
     * A null cached item or aweme gives an empty aid and not-live enter data.
     */
    private fun innerClearWorks() {
        val cachedFeedItemEntity = vm.cachedFeedItemEntity
        val aweme = cachedFeedItemEntity?.aweme
        if (aweme == null) {
            enterAid = ""
            enterIsLive = false
        } else {
            enterAid = aweme.aid
            enterIsLive = LiveUtil.isLive(aweme)
        }
        adapter.setEnterData(enterAid, enterIsLive)
        statusView.reset()
        scrollLayout.resetScrollLayout()
        // Only children whose class is exactly the likes or works fragment are reset, by scrolling
        // each to the top and clearing its data. The pager then returns to the first tab without
        // animation.
        childFragmentManager.fragments
            .filter { it::class.java == UserProfileLikesFragment::class.java || it::class.java == UserProfileWorksFragment::class.java }
            .forEach { fragment ->
                (fragment as? AosRecyclerListFragment<*, *>)?.apply {
                    recyclerViewToTop()
                    clearData()
                }
            }
        viewPager.setCurrentItem(0, false)
    }

    /**
     * The selectedIndex value is asserted non-null. A negative index means no page has been chosen
     * yet, so only the creation of the works fragment binds page 0 and updates the page. Otherwise
     * the container is bound when the created fragment's pagerIndex matches the selected page.
     */
    override fun onChanged(event: AosFragmentCreatedEvent?) {
        if (event != null) {
            val seletecdIndex = vm.selectedIndex.value!!
            if (seletecdIndex < 0) {
                if (event.fragmentName == UserProfileWorksFragment::class.java.name) {
                    bindCurrentScrollableContainer(0)
                    vm.updatePage(0)
                }
            } else if (seletecdIndex == event.pagerIndex) {
                bindCurrentScrollableContainer(seletecdIndex)
            }
        }
    }

    /**
     * 进入主页时更新本地用户信息; 宿主已下发主页数据时不处理
     */
    private fun onProfileDraggingToShow() {
        // When the host's raw data carries a non-empty host_user_profile string, the method
        // returns early and leaves the user info, enter data and host view unchanged. optString
        // gives an empty string for a missing key, which falls through to the local update.
        val cachedFeedItemEntity = vm.cachedFeedItemEntity
        val aweme = cachedFeedItemEntity?.aweme
        val rawDataString = aweme?.hostRawData
        var profileStr: String? = null
        if (rawDataString != null && rawDataString.isNotEmpty()) {
            JSONObject(rawDataString).let {
                profileStr = it.optString("host_user_profile")
            }
        }
        if (profileStr != null && profileStr!!.isNotEmpty()) {
            return
        }
        vm.updateLocalUserInfo()
        if (aweme == null) {
            enterAid = ""
            enterIsLive = false
        } else {
            enterAid = aweme.aid
            enterIsLive = LiveUtil.isLive(aweme)
        }
        adapter.setEnterData(enterAid, enterIsLive)
        // Hidden only on the local-update path, not on the early return.
        hostView.visibility = View.GONE
    }

    private fun initDmtStatusView() {
        // The retry button on the error view refetches user info.
        val builder =
            DmtStatusView.Builder.createDefaultBuilder(context)
        val defaultNetErrorView = defaultNetErrorLayout(statusView)
        defaultNetErrorView.findViewById<View>(R.id.retry_btn).setOnClickListener {
            vm.getUserInfo(
                requireContext()
            )
        }
        builder.setErrorView(defaultNetErrorView)
        statusView.setBuilder(builder)
        statusView.reset()
    }

    private fun initScrollableLayout() {
        // Registers this layout with the auto-position manager, and onUnBind clears that
        // registration.
        AosAutoPositionManager.setScrollLayout(scrollLayout)
        // -300 dp in pixels from the system display metrics; at density 3.0 this gives -900.
        // Scroll positions below zero, which this allows, make viewPagerScrollerListener turn
        // paging off.
        scrollLayout.minY = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            -300f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
    }

    private fun initViewPage() {
        // Reads enterAid, enterIsLive and vm.pageConfig, so parseArguments must have run first.
        adapter = UserProfileWorksContainerAdapter(
            viewPager,
            this,
            enterAid,
            enterIsLive,
            vm.pageConfig.hideLongPressTab
        )
        viewPager.adapter = adapter
        // On a page change the view model is updated, the matching tab is selected, and that
        // page's fragment becomes the scroll container.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                vm.updatePage(position)
                val tab = tabLayout.getTabAt(position)
                tab?.select()
                bindCurrentScrollableContainer(position)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        scrollLayout.childViewPager = viewPager
    }

    /**
     * The safe cast passes null when the adapter has no fragment at that position or the fragment
     * is not a ScrollableContainer.
     */
    private fun bindCurrentScrollableContainer(position: Int) {
        scrollLayout.helper
            .setCurrentScrollableContainer(
                adapter.getFragment(position) as? ScrollableHelper.ScrollableContainer
            )
    }

    private fun initTabLayout() {
        tabLayout.tabMode = 0
        tabLayout.setAutoFillWhenScrollable(true)
        // Tabs are added in pager order, with position 0 for works and 1 for likes. The first tab
        // is added as selected to match pager item 0.
        var tab = tabLayout.newTab(R.layout.aos_profile_item_profile_tab)
        tab.text = "作品"
        tabLayout.addTab(tab, true)
        tab = tabLayout.newTab(R.layout.aos_profile_item_profile_tab)
        tab.text = "喜欢"
        tabLayout.addTab(tab)
        // A tab click moves the pager with animation, and the pager's page listener then selects
        // the tab and rebinds the container.
        tabLayout.setOnTabClickListener { tab -> viewPager.setCurrentItem(tab.position, true) }
    }

    /**
     * Undoes what onBind registered: both scroll listeners, the presenter group, the event bus
     * observer and the auto-position manager's layout.
     */
    override fun onUnBind() {
        scrollLayout.unregisterOnScrollChangeListener(vm.recentlySeeHelper.headerScrollListener)
        scrollLayout.unregisterOnScrollChangeListener(viewPagerScrollerListener)
        groupPresenter.unBind()
        LiveDataBus.getOrPut(AosFragmentCreatedEvent::class.java).removeObserver(this)
        AosAutoPositionManager.clear()
    }

    private val viewPagerScrollerListener: DampScrollableLayout.OnScrollListener =
        object : DampScrollableLayout.OnScrollListener {
            override fun onScrolled(dy: Float, upOrDown: Float) {}
            // A negative position, such as -40 from a damped pull past the top, turns horizontal
            // paging off, and 0 or above turns it back on.
            override fun onScroll(currentY: Int, maxY: Int) {
                if (currentY < 0) {
                    viewPager.setScrollable(false)
                } else {
                    viewPager.setScrollable(true)
                }
            }

            override fun onScrollEnd(): Boolean {
                return false
            }
        }

    /**
     * While showing as the nested page, back switches the parent to page 0 and reports the event
     * as handled. Every other case returns false.
     */
    override fun onBackPressed(): Boolean? {
        if (vm.isShowingInNestingPage) {
            val parent = parentFragment
            val assemblyFragment =
                if (parent is AosFeedsHomeFragment) parent as AosFeedsHomeFragment else null
            if (assemblyFragment != null) {
                assemblyFragment.changePage(0)
                return true
            }
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val FragmentTag = "tag_AosUserProfileFragment"
    }
}
