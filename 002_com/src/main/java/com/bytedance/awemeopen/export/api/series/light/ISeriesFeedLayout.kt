package com.bytedance.awemeopen.export.api.series.light

import android.view.View

/** A series feed the host embeds: its view and hidden changes from the host. */
interface ISeriesFeedLayout {
    fun getView(): View

    fun deliverHiddenChanged(hidden: Boolean)
}
