/*
 * Adapts a view click to the report action and ignores which view was clicked.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.view

import android.view.View

class ReportClickListener(private val reportClick: ReportClickAction) : View.OnClickListener {
    override fun onClick(v: View?) {
        reportClick.onReportClick()
    }
}
