/*
 * Callbacks that a host preview view receives from the feed: binding to an anchor, visibility,
 * selection, lifecycle, page scrolls and clicks, plus access to its Android View.
 */
package com.bytedance.awemeopen.servicesapi.livepreview

import android.view.View

import org.json.JSONException
import org.json.JSONObject

interface IAoLivePreView {
    @Throws(JSONException::class)
    fun onBind(openId: String?, imprId: String?, extra: JSONObject?)
    fun onUnbind()
    fun onDeliverHiddenChanged(isHidden: Boolean)
    fun onSelected()
    fun onUnSelected()
    fun onResume()
    fun onPause()
    fun onDestroy()
    fun onScrollToFeedPage()
    fun onScrollToProfilePage()
    fun onSingleClick()
    fun onDislikeClick()
    fun getView(): View
    /**
     * Defaults to false, so implementers need not override it.
     */
    fun supportLiveReport() : Boolean = false
}
