/*
 * Callback contract for feed refresh start and outcome, bind and unbind, and scrolling between the
 * feed and a profile page.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout

interface IFeedListener {

    fun onStartRefresh(): Boolean

    fun onRefreshSuccess(hasRefresh: Boolean)

    fun onRefreshFail(hasRefresh: Boolean)

    fun onBind()

    fun onUnBind()

    fun scroll2Profile()

    fun profileScroll2Feed()

    fun setCanScroll2Profile(canScroll2Profile: Boolean)
}
