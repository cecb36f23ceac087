package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect

import com.bytedance.awemeopen.apps.framework.utils.ActivityStack

/** Hides the collection bar when the app goes to the background, so it is not shown on return. */
class HotStartCollectionNotice : ActivityStack.AppBackGroundListener {

    override fun onAppBackground() {
        CollectionSuccessSnackBarManager.tryDismiss()
    }

    override fun onAppForeground() {}
}
