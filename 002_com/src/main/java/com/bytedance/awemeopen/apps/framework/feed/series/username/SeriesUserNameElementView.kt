/*
 * Shows a series author's name with tag views beside it, and limits the name's width so the tags
 * still fit in the row. When the model publishes a name, the observer registered in onCreate adds
 * a one-shot pre-draw listener, updates the tags and sets the text. On the next pre-draw the
 * listener removes itself and measures the text against the parent width minus the tags' width.
 * SeriesUserNameLayout assigns userNameTv and tagViewManage during createView, so both must be set
 * before any name is observed.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.username

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementView
import com.bytedance.awemeopen.apps.framework.feed.ui.information.username.UserNameTagViewManager

import kotlin.math.roundToInt

class SeriesUserNameElementView(
    context: Context,
    eventSeries: SeriesUserNameEvent,
    modelSeries: SeriesUserNameModel
) : BaseElementView<SeriesUserNameEvent, SeriesUserNameModel>(context, eventSeries, modelSeries) {

    lateinit var tagViewManage: UserNameTagViewManager
    lateinit var userNameTv: TextView

    /**
     * Removes itself before measuring, so the check runs once per name update; returning true lets
     * the frame draw.
     */
    private val userNamePreDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            userNameTv.viewTreeObserver.removeOnPreDrawListener(this)
            preformUserNamePreDraw()
            return true
        }
    }

    private fun preformUserNamePreDraw() {
        // The parent is the row LinearLayout built in SeriesUserNameLayout.
        val parent = userNameTv.parent as ViewGroup
        val parentWidth = parent.width
        val userNamePaint = userNameTv.paint
        val textWidth: Float = userNamePaint.measureText(userNameTv.text.toString())
        val tagTotalWidth = tagViewManage.getTagViewsOriginalWidth()
        // Example: parent 300px and tags 80px. A 250px name exceeds 220, so the gap is dropped and
        // maxWidth becomes 220. A 150px name fits, so at density 3 the gap is 18px and maxWidth is
        // 300-80-18=202.
        if (textWidth > parentWidth - tagTotalWidth) {
            tagViewManage.setFirstTagLeftMargin(0)
            userNameTv.maxWidth = parentWidth - tagTotalWidth
        } else {
            // 视频作者名字与tag距离6dp
            val fl = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
            tagViewManage.setFirstTagLeftMargin(fl)
            // With no tag width the name may use the full parent width and no gap is subtracted.
            val maxWidth = if (tagTotalWidth != 0) parentWidth - tagTotalWidth - fl else parentWidth
            userNameTv.maxWidth = maxWidth
        }
    }

    override fun createView(parentView: ViewGroup): View {
        return SeriesUserNameLayout(this, context).view
    }

    override fun onCreate() {
        model.observeUserName {
            // The listener is added before the text changes, so the width check runs before the
            // next draw.
            userNameTv.viewTreeObserver.addOnPreDrawListener(userNamePreDrawListener)
            tagViewManage.progressTagHideOrShow(false, true, false)
            userNameTv.text = it
        }

        model.observeIntro {

        }
    }
}
