package com.bytedance.awemeopen.apps.framework.story.presenter.base

import android.view.View
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter

/**
 * A presenter of one item of a story list. Besides binding, it hears when the item's view is
 * attached to or detached from the list and when the list recycles it.
 */
abstract class StoryBasePresenter<T>(rootView: View) : AosBasePresenter<T>(rootView) {

    open fun onViewAttached() {}

    open fun onViewDetached() {}

    open fun onViewRecycled() {}
}
