/*
 * Adapts a view click to the report action, forwarding every click whatever view is passed.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import android.view.View

/**
 * 用于处理点击事件
 */
class ReportClickListener(private val reportClick: ReportClickAction) : View.OnClickListener {
    override fun onClick(view: View?) {
        reportClick.invoke()
    }
}
