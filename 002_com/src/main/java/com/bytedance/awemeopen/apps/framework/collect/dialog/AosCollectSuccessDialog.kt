/*
 * Shows a bottom sheet after a successful collect, with a button that opens the collect page. Each
 * step is reported to the caller's callback as a string: show on display, dismiss on any close,
 * close for the close icon and go_to for the button. One tap therefore produces two calls, such as
 * close then dismiss.
 */
package com.bytedance.awemeopen.apps.framework.collect.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.ui.AuthorPageHelper
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.CommonBottomDialog
import com.bytedance.awemeopen.apps.framework.utils.NoDoubleClickUtils
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.volcengine.zeus.transform.ZeusTransformUtils

class AosCollectSuccessDialog(context: Context, val pageConfig: FeedPageConfig, clickCallback: (String) -> Unit) : CommonBottomDialog(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video")) {

    private val outContext = ZeusTransformUtils.wrapperContext(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video"), "com.byted.saas.video")

    @Suppress("UNCHECKED_CAST")
    val clickCallback: (String) -> Unit = ZeusTransformUtils.wrapperContextForParams(clickCallback, Function1::class.java, "com.byted.saas.video") as (String) -> Unit
    
    override fun getLayoutId(): Int = ZeusTransformUtils.mapRes(R.layout.aos_dialog_collect_success, "layout", "aos_dialog_collect_success")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tapping outside cancels the dialog, and Android's cancel path ends in dismiss(), so that
        // exit reports only dismiss.
        setCanceledOnTouchOutside(true)
        // onCancelListener is a property set during construction. It is therefore ready when
        // onCreate reads it here, although it is declared further down.
        ZeusTransformUtils.preCheckCast(findViewById<View>(ZeusTransformUtils.mapRes(R.id.iv_close, "id", "iv_close")), ImageView::class.java, "com.byted.saas.video").setOnClickListener(onCancelListener)
        setOnCancelListener { _hackParameter ->
            val dialogInterface = ZeusTransformUtils.wrapperContextForParams(_hackParameter, DialogInterface::class.java, "com.byted.saas.video")
        }
        ZeusTransformUtils.preCheckCast(findViewById<View>(ZeusTransformUtils.mapRes(R.id.go_collect_btn, "id", "go_collect_btn")), Button::class.java, "com.byted.saas.video").setOnClickListener {view ->
            if (NoDoubleClickUtils.isDoubleClick(view)) {
                return@setOnClickListener
            } 
            // go_to is reported first, then the page opens with the constructor's config, then
            // dismiss() adds a dismiss report.
            clickCallback("go_to")
            AuthorPageHelper.forwardToCollectPage(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "com.byted.saas.video"), Context::class.java, "com.byted.saas.video"), pageConfig, null)
            dismiss()
        }
    }

    override fun show() {
        // The report is made before super.show(), so the callback runs before the dialog appears.
        clickCallback("show")
        super.show()
    }

    override fun dismiss() {
        // Every close path (close icon, go button and cancel) goes through here, so dismiss is
        // reported for each one.
        clickCallback("dismiss")
        super.dismiss()
    }

    private val onCancelListener = View.OnClickListener { v ->
        clickCallback("close")
        dismiss()
    }
}
