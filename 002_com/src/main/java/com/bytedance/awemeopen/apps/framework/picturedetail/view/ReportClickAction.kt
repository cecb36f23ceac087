/*
 * Callable report action that notifies the dialog's listener, if one is set, and then dismisses
 * the dialog with animation.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.view

class ReportClickAction(private val dialog: AosPictureDetailBottomPanelDialog) : () -> Unit {

    override fun invoke() {
        onReportClick()
    }

    fun onReportClick() {
        dialog.listener?.onReportClicked()
        dialog.infoManager.dismissWithAnimation()
    }
}
