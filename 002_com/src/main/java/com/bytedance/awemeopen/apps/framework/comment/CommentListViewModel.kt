/*
 * Holds the comment list's page parameters as observable state: updatePageParam replaces the
 * private MutableLiveData value, and observers read it through the read-only pageParam view.
 */
package com.bytedance.awemeopen.apps.framework.comment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.AosBottomSheetViewModel

class CommentListViewModel : AosBottomSheetViewModel() {

    private var _pageParam = MutableLiveData<CommentPageParam>()
    var pageParam: LiveData<CommentPageParam> = _pageParam

    fun updatePageParam(pageParam: CommentPageParam) {
        // Assigning value goes through LiveData.setValue, so this must run on the main thread; use
        // postValue for background callers.
        _pageParam.value = pageParam
    }
}
