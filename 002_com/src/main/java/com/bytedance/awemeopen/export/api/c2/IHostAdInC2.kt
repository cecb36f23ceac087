package com.bytedance.awemeopen.export.api.c2

import android.content.Context
import android.view.View
import org.json.JSONObject

/** A host ad shown as a card of the double-column list, sized to the card width. */
interface IHostAdInC2 {
    fun createView(context: Context, width: Int): View

    fun setAdEventListener(listener: AdListener?)

    fun onBind(itemView: View, extra: JSONObject)

    fun onUnBind(itemView: View)

    /** Events of the ad, with the card view and the ad's extra data. */
    interface AdListener {
        fun onAdShow(view: View, extra: JSONObject)

        fun onReportCPM(view: View, extra: JSONObject)

        fun onAdClick(view: View, extra: JSONObject)
    }
}
