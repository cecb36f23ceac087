package com.bytedance.awemeopen.apps.framework.feed.mix

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.AosBottomSheetFragment
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.IAosBottomSheetCallback
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.mix.MixStruct

/**
 * Activity-scoped state shared by the mix feed and its episode list dialog: the feed copies its
 * list, selection and paging flags in, and the dialog posts item clicks and paging requests back.
 */
class MixAwemeListDialogViewModel : ViewModel() {

    companion object {
        private const val DIALOG_TAG = "MixAwemeListDialog"

        @JvmStatic
        fun get(activity: FragmentActivity): MixAwemeListDialogViewModel =
            ViewModelProvider(activity).get(MixAwemeListDialogViewModel::class.java)
    }

    val mixInfoLiveData = MutableLiveData<MixStruct?>()
    val dataList = MutableLiveData<ListState<FeedItemEntity>?>()
    val selectedIndex = MutableLiveData<Int>()
    val loading = MutableLiveData<Boolean>()

    /** The episode tapped in the list; the feed moves to it. */
    val itemClick = MutableLiveData<Aweme>()

    /** Set to true by the list to ask the feed for the next (or previous) page. */
    val isLoadingMore = MutableLiveData(false)
    val isLoadingForward = MutableLiveData(false)

    var canShowLoadMore = false
    var canShowLoadForward = false

    /** Shows the episode list as a bottom sheet over the activity. */
    fun show(activity: FragmentActivity, callback: IAosBottomSheetCallback) {
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.findFragmentByTag(DIALOG_TAG) != null) return
        AosBottomSheetFragment(callback).show(fragmentManager, DIALOG_TAG)
    }
}
