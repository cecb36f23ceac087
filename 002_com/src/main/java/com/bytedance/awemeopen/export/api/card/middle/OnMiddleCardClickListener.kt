/*
 * Callbacks for middle card taps, closes and data failures; taps and closes carry awemeId and
 * eventPage.
 */
package com.bytedance.awemeopen.export.api.card.middle

import android.view.View

interface OnMiddleCardClickListener {

    fun onCardClick(view: View, awemeId: String, eventPage: String): Boolean

    fun onCloseClick(view: View, awemeId: String, eventPage: String)

    fun onCardDataError()
}
