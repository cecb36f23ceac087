/*
 * Handles the agreement step of silent login. When the injected config allows silent auth, it
 * reports a pop-show event and shows a bottom auth dialog carrying guide text for the login
 * source. The user's choice is then mapped to the callback's confirm or cancel, each followed by a
 * matching click event. Otherwise it confirms at once without any UI. The activity and callback
 * are wrapped through ZeusTransformUtils before use.
 */
package com.bytedance.awemeopen.awemesdk.ee

import android.app.Activity
import android.content.Context
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.awemesdk.ee.login.auth.AosFeedBottomAuthDialog
import com.bytedance.awemeopen.bizmodels.login.silent.ISilentLoginHandleCallback
import com.bytedance.awemeopen.bizmodels.login.silent.ISilentLoginHandler
import com.bytedance.awemeopen.bizmodels.user.AOLoginType
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.domain.login.AoResultCallback
import com.volcengine.zeus.transform.ZeusTransformUtils

class DefaultSilentLoginHandler(private val initAuth: DefaultLoginConfigGenerator) :
    ISilentLoginHandler {

    override fun handleAgreementConfirm(
        activity: Activity,
        loginSource: String,
        callback: ISilentLoginHandleCallback
    ) {
        var activity = activity
        var callback = callback

        // Both parameters are replaced by their wrapped forms before anything else, so the dialog,
        // its context and every confirm or cancel call below go through the wrapped objects.
        activity = ZeusTransformUtils.wrapperContextForParams(activity, Activity::class.java, "com.byted.saas.video") as Activity
        callback = ZeusTransformUtils.wrapperContextForParams(callback, ISilentLoginHandleCallback::class.java, "com.byted.saas.video") as ISilentLoginHandleCallback

        // This branch is entered only when isAllowSilenceAuth is true, so the flag in the show
        // report evaluates to "1"; the click reports re-read the property later, when the user
        // answers.
        if (initAuth.isAllowSilenceAuth) {
            AoServiceManager.get(IEventReportService::class.java)
                .reportAwemeAuthPopShow(
                    AOLoginType.toAuthReportSource(loginSource),
                    if (initAuth.isAllowSilenceAuth) "1" else "0",
                    "no",
                    false
                )
            // The dialog hands back a Boolean through AoResultCallback; its guide text is set from
            // guideTextHelper for this loginSource before show() is called.
            AosFeedBottomAuthDialog(ZeusTransformUtils.preCheckCast(activity, Context::class.java, "com.byted.saas.video") as Context, object : AoResultCallback<Boolean> {
                override fun onResult(allow: Boolean) {
                    // The callback is notified before the click is reported; true is reported as
                    // immediate_relevance, false as cancel, both with the same source and flag
                    // arguments as the show event.
                    if (allow) {
                        callback.confirm()
                        AoServiceManager.get(IEventReportService::class.java)
                            .reportAwemeAuthClick(
                                AOLoginType.toAuthReportSource(loginSource),
                                if (initAuth.isAllowSilenceAuth) "1" else "0",
                                "no",
                                false,
                                "immediate_relevance"
                            )
                    } else {
                        callback.cancel()
                        AoServiceManager.get(IEventReportService::class.java)
                            .reportAwemeAuthClick(
                                AOLoginType.toAuthReportSource(loginSource),
                                if (initAuth.isAllowSilenceAuth) "1" else "0",
                                "no",
                                false,
                                "cancel"
                            )
                    }
                }
            }).also { dialog ->
                dialog.setGuideText(AwemeOpenEESdkInitCenter.guideTextHelper.getGuideText(loginSource))
            }.show()
        } else {
            // Without permission for silent auth, no dialog or event is raised and the flow
            // proceeds as if the user had confirmed.
            callback.confirm()
        }
    }
}
