package com.bytedance.awemeopen.export.api.series

import android.content.Context
import android.view.View
import org.json.JSONObject

/** A host ad shown as an item of a list: its view, its item lifecycle and its event listener. */
interface IHostInsertAd {
    fun createView(context: Context): View

    fun setAdEventListener(listener: AdListener?)

    fun onBind(itemView: View, extra: JSONObject)

    fun onUnBind(itemView: View)

    fun onSelected()

    fun onUnSelected()

    /** Events of the ad, with the item view and the ad's extra data. */
    interface AdListener {
        fun onAdShow(itemView: View, extra: JSONObject)

        fun onPlayStart(itemView: View, extra: JSONObject)

        fun onPlayResume(itemView: View, extra: JSONObject)

        fun onPlayPause(itemView: View, extra: JSONObject)

        fun onPlayStop(itemView: View, extra: JSONObject)

        fun onPlayComplete(itemView: View, extra: JSONObject)

        /** The ad's price, as "cpm" (and "ad_scene") in extra. */
        fun onReportCPM(itemView: View, extra: JSONObject)

        fun onAdClick(itemView: View, extra: JSONObject)
    }
}
