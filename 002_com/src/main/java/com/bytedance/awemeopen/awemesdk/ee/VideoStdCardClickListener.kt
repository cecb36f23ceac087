/*
 * Forwards middle-card events to an IVideoStdCardWrapper. Clicks, close clicks and data errors
 * each call the matching wrapper method, and the view, key and type arguments are dropped.
 */
package com.bytedance.awemeopen.awemesdk.ee

import android.view.View
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card.IVideoStdCardWrapper
import com.bytedance.awemeopen.export.api.card.middle.OnMiddleCardClickListener

class VideoStdCardClickListener(wrapper: IVideoStdCardWrapper) :
    OnMiddleCardClickListener {

    private val cardWrapper: IVideoStdCardWrapper = wrapper

    /**
     * The wrapper's onItemClick result is returned unchanged as this listener's result.
     */
    override fun onCardClick(view: View, key: String, type: String): Boolean {
        return cardWrapper.onItemClick()
    }

    override fun onCardDataError() {
        cardWrapper.onCardDataError()
    }

    override fun onCloseClick(view: View, key: String, type: String) {
        cardWrapper.onCloseClick()
    }
}
