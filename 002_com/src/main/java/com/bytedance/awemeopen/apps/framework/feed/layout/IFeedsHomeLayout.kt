/*
 * Exposes a layout's optional parent Fragment and a way to switch to recommend.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout

import androidx.fragment.app.Fragment

interface IFeedsHomeLayout {

    val parentFragment: Fragment?

    fun gotoRecommend()
}
