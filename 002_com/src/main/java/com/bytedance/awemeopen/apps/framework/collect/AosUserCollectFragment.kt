/*
 * Hosts the collect page. It reads a CollectPageConfig and an enter method from its arguments,
 * wires the back button, and shows a UserCollectWorksFragment for the config's open id in
 * collect_works_container. On bind it selects tab 0 and asks AosUserCollectViewModel for the
 * user's profile.
 */
package com.bytedance.awemeopen.apps.framework.collect

import android.os.Bundle
import android.view.View
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.collect.works.UserCollectWorksFragment
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment
import com.bytedance.awemeopen.apps.framework.utils.AosFragmentOperateUtil
import com.bytedance.awemeopen.export.api.pageconfig.collect.CollectPageConfig

/**
 * The "my collection" page: a title bar over the collected works list of the config's user.
 */
class AosUserCollectFragment : AosBaseFragment<AosUserCollectViewModel>() {

    private var pageConfig: CollectPageConfig? = null
    private var enterMethod: String = ""

    override fun layoutRes(): Int = R.layout.aos_fragment_user_collect

    override fun viewModelClass(): Class<AosUserCollectViewModel> = AosUserCollectViewModel::class.java

    /**
     * Without arguments the config stays null and the enter method stays empty; the open id then
     * falls back to an empty string below.
     */
    override fun parseArguments(arguments: Bundle?) {
        pageConfig = arguments?.getParcelable(COLLECT_PAGE_CONFIG_CONFIG_KEY)
        enterMethod = arguments?.getString(AosUserCollectActivity.USER_COLLECT_FEED_ENTER_METHOD) ?: ""
    }

    override fun initView() {
        findViewById<View>(R.id.title_bar_back).setOnClickListener { activity?.finish() }
        // The works fragment is looked up under WORKS_TAG before it is given its open id and
        // shown.
        val works = AosFragmentOperateUtil.findOrCreate<UserCollectWorksFragment>(childFragmentManager, WORKS_TAG)
        works.arguments = Bundle().apply {
            putString(UserCollectWorksFragment.argument_userOpenId, pageConfig?.openId ?: "")
        }
        AosFragmentOperateUtil.showFragment(childFragmentManager, R.id.collect_works_container, works, WORKS_TAG)
    }

    override fun onBind() {
        vm.updatePage(0)
        // An empty open id makes the view model skip the request.
        vm.getUserInfo(requireContext(), pageConfig?.openId ?: "")
    }

    fun getEnterMethod(): String = enterMethod

    companion object {
        private const val COLLECT_PAGE_CONFIG_CONFIG_KEY = "COLLECT_PAGE_CONFIG_CONFIG_KEY"
        private const val WORKS_TAG = "tag_UserCollectWorksFragment"
    }
}
