/*
 * Notifies the dialog's listener, if one is set, of a report click, then dismisses the panel with
 * animation.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

/**
 * 用于封装点击举报后的动作：通知监听者并关闭面板
 */
class ReportClickAction(private val dialog: AosSeriesBottomPanelDialog) : () -> Unit {
    override fun invoke() {
        dialog.listener?.onReportClicked()
        dialog.infoManager.dismissWithAnimation()
    }
}
