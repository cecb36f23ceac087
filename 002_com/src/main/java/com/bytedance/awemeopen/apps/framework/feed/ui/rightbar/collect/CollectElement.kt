/*
 * Drives the collect (favorite) button in a feed card's right bar and keeps it in step with a
 * shared collect service. On bind, the element checks configuration and either hides itself or
 * shows itself. When shown, it stores the feed item, clears its in-flight flags, refreshes the
 * model from the service and registers a status listener that onUnBind removes again. A click asks
 * the service whether the item is collected and, behind a login gate, sends either a collect or a
 * cancel request. A successful result for the current item updates the model, reports events and
 * shows a one-time dialog, a snackbar or a toast. onBind must run with the element shown before
 * any click, because the feed item is only stored there.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect

import android.app.Activity
import android.content.Context
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.collect.dialog.AosCollectSuccessDialog
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEventSender
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementEvent
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementModel
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementView
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.RightBarElementPriority
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.apps.framework.utils.ToastUtilDmt
import com.bytedance.awemeopen.apps.framework.utils.UserLoginUtil
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.CollectActionType
import com.bytedance.awemeopen.bizmodels.user.AOLoginType
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.collect.CollectStatusListener
import com.bytedance.awemeopen.common.service.collect.ICollectService
import com.bytedance.awemeopen.infra.base.env.AoEnv
import com.bytedance.awemeopen.infra.base.kv.AoKVStore
import com.bytedance.awemeopen.infra.base.settings.AoSettings
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * The Activity passed in is wrapped, cast to Context and handed to BaseElement as the element's
 * context. The vm supplies page configuration and the scene id used by every report call.
 */
class CollectElement(
    activity: Activity,
    val vm: FeedCardVMInterface
) : BaseElement<CollectEvent, CollectModel, CollectElementView, FeedItemEntity>(
    ZeusTransformUtils.preCheckCast(
        ZeusTransformUtils.wrapperContextForParams(
            activity,
            Activity::class.java,
            "com.byted.saas.video"
        ), Context::class.java, "com.byted.saas.video"
    ) as Context
) {
    /**
     * This property shadows the constructor parameter with a wrapped Activity cast back to
     * Activity. It is used for service state checks, count queries and the login gate.
     */
    val activity = ZeusTransformUtils.wrapperContext2Activity(
        ZeusTransformUtils.wrapperContextForParams(
            activity,
            Activity::class.java,
            "com.byted.saas.video"
        ), "com.byted.saas.video"
    ) as Activity

    /**
     * The service is looked up once, when the element is constructed. All collect, cancel, status
     * and count calls go through this one instance, so state changes made elsewhere through it
     * reach this element via the listener below.
     */
    private val collectService: ICollectService =
        ZeusTransformUtils.preCheckCast(
            AoServiceManager.get(ICollectService::class.java),
            ICollectService::class.java,
            "com.byted.saas.video"
        ) as ICollectService
    /**
     * Set only in onBind when the element is shown. Reading it before the first such bind throws
     * UninitializedPropertyAccessException, so clicks and status refreshes rely on that bind
     * having happened.
     */
    private lateinit var data: FeedItemEntity
    /**
     * Set true just before a collect request is sent, so repeated taps while it is pending do
     * nothing. It is cleared on a success whose aid matches the current item, on any failure, and
     * on each shown bind.
     */
    private var isCollect = false
    /**
     * The same in-flight guard as isCollect, but for cancel requests.
     */
    private var isUnCollect = false

    /**
     * Delegates to newEvent and casts the result back to CollectEvent. createModel and createView
     * below follow the same pattern.
     */
    override fun createEvent(): CollectEvent {
        return ZeusTransformUtils.preCheckCast(
            newEvent(),
            BaseElementEvent::class.java,
            "com.byted.saas.video"
        ) as CollectEvent
    }

    override fun createModel(): CollectModel {
        return ZeusTransformUtils.preCheckCast(
            newModel(),
            BaseElementModel::class.java,
            "com.byted.saas.video"
        ) as CollectModel
    }

    override fun createView(): CollectElementView {
        return ZeusTransformUtils.preCheckCast(
            newView(),
            BaseElementView::class.java,
            "com.byted.saas.video"
        ) as CollectElementView
    }

    /**
     * Gives the right bar the collect slot's priority, taken from the shared
     * RightBarElementPriority table.
     */
    override fun elementPriority(): IElementPriority {
        return RightBarElementPriority.collect
    }

    /**
     * Registers the click observer once, in onCreate. Every later click runs the toggle against
     * whichever item is bound at that moment.
     */
    override fun onCreate() {
        event.observeCollectClick {
            performClickCollect()
        }
    }

    /**
     * The branch is chosen from the service's current state, not from the model. For example, if
     * the service reports the item as collected, the click cancels it even if the view has not
     * refreshed yet.
     */
    private fun performClickCollect() {
        if (collectService.isCollected(activity as Context, data.aweme)) {
            doCancelCollect()
        } else {
            doCollect()
        }
    }

    private fun doCollect() {
        // The state is checked again here so that calling this while the item is already collected
        // is a no-op.
        if (collectService.isCollected(activity as Context, data.aweme)) {
            return
        }
        // The block runs through the login helper with the collect login type. The guard inside
        // therefore also covers repeated taps that reach this point after logging in.
        UserLoginUtil.doActionWithLogin(activity, AOLoginType.AOLoginType_COLLECT) {
            if (isCollect) {
                return@doActionWithLogin
            }
            isCollect = true
            collectService.collect(
                ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(
                        context,
                        "com.byted.saas.video"
                    ), Context::class.java, "com.byted.saas.video"
                ) as Context,
                data.aweme,
                CollectActionType.AWEME,
                LoginConfig(
                    ZeusTransformUtils.getActivity(
                        this,
                        "com.byted.saas.video"
                    ) as Activity?, AOLoginType.AOLoginType_COLLECT
                )
            ) { result ->
                result.onSuccess {
                    // The success value is compared with the bound item's aid. If the card has
                    // been rebound to another item before the callback arrives, the ids differ and
                    // the UI update, reporting and hint are all skipped.
                    if (it == data.aweme.aid) {
                        (ZeusTransformUtils.preCheckCast(
                            model,
                            CollectModel::class.java,
                            "com.byted.saas.video"
                        ) as CollectModel)
                            .showCollectAnimation()

                        // The model is refreshed from the service, with the animation flag set, so
                        // the count and collected state reflect the new collect.
                        updateCollectStatus(true)
                        isCollect = false

                        AosEventReporter.reportCollect(vm, data)
                        // The success dialog is shown only once; afterwards the snackbar is used.
                        if (canShowCollectHomePage()) {
                            // A boolean stored under "state" in the "collect_success_dialog_show"
                            // preferences records whether the dialog has been shown. While it
                            // reads false (the default), this success shows the dialog; afterwards
                            // only the snackbar appears.
                            if (!AoKVStore.getSharedPreferences(
                                    name = "collect_success_dialog_show"
                                ).getBoolean(
                                    "state",
                                    false
                                )
                            ) {
                                // The flag is written before the dialog is shown. A second success
                                // that arrives while the dialog is still open therefore already
                                // takes the snackbar branch.
                                AoKVStore.getSharedPreferences(
                                    name = "collect_success_dialog_show"
                                ).edit().putBoolean(
                                    "state", true
                                ).apply()
                                AosEventReporter.reportCollectSuccessDialogShow(
                                    vm.sceneId(),
                                    data
                                )
                                // The dialog reports actions by name. "go_to" logs entering the
                                // collection with the "first_favorite_popup" source. Both "go_to"
                                // and "close" log a dialog click. "show" and "dismiss" pause and
                                // resume autoplay.
                                AosCollectSuccessDialog(
                                    ZeusTransformUtils.preCheckCast(
                                        ZeusTransformUtils.wrapperContext(context, "com.byted.saas.video"),
                                        Context::class.java,
                                        "com.byted.saas.video"
                                    ) as Context,
                                    vm.pageConfig,
                                    clickCallback = { dialogName ->
                                        if (dialogName == "go_to") {
                                            AosEventReporter.reportEnterCollect(
                                                vm.sceneId(),
                                                "first_favorite_popup",
                                                "",
                                                data,
                                                data.aweme.logPb?.imprId
                                            )
                                        }
                                        if (dialogName == "go_to" || dialogName == "close") {
                                            AosEventReporter.reportCollectSuccessDialogClick(
                                                vm.sceneId(),
                                                data,
                                                dialogName
                                            )
                                        }
                                        if (dialogName == "show") {
                                            // Autoplay is stopped while the dialog is visible. The
                                            // "dismiss" branch below resumes it, so the two calls
                                            // must stay paired.
                                            AutoPlayEventSender.postStopEvent()
                                        }
                                        if (dialogName == "dismiss") {
                                            AutoPlayEventSender.postReopenEvent()
                                        }
                                    }
                                ).show()
                            } else {
                                // This snackbar is used once the dialog has already been shown,
                                // and the home-favorite list is allowed.
                                CollectionSuccessSnackBarManager.tryShow(
                                    ZeusTransformUtils.getActivity(
                                        this,
                                        "com.byted.saas.video"
                                    ) as Activity,
                                    view.rootView,
                                    vm.pageConfig,
                                    clickCallback = {
                                        if (canShowCollectHomePage()) {
                                            // canShowCollectHomePage is evaluated again when the
                                            // snackbar is tapped, not when it is shown. A settings
                                            // change in between switches which reports are sent.
                                            AosEventReporter.reportFavouriteNoticeClick(
                                                vm.sceneId(),
                                                data,
                                                "favourite_video"
                                            )
                                            AosEventReporter.reportEnterCollect(
                                                vm.sceneId(),
                                                "click_toast",
                                                "",
                                                data,
                                                data.aweme.logPb?.imprId
                                            )
                                        } else {
                                            // When the home-favorite list is not allowed at tap
                                            // time, only this jump report is sent, with the
                                            // "favourite_video" tag.
                                            AosEventReporter.reportJumpToDouyin(
                                                vm.sceneId(),
                                                data,
                                                "favourite_video"
                                            )
                                        }
                                    },
                                    showCallback = {
                                        AosEventReporter.reportFavouriteNoticeShow(
                                            vm.sceneId(),
                                            data,
                                            "favourite_video"
                                        )
                                    }
                                )
                            }
                        } else {
                            // When the home-favorite list is not allowed at all, the dialog is
                            // never considered and this snackbar is shown on every successful
                            // collect. Its click logic is the same as the snackbar above.
                            CollectionSuccessSnackBarManager.tryShow(
                                ZeusTransformUtils.getActivity(
                                    this,
                                    "com.byted.saas.video"
                                ) as Activity,
                                view.rootView,
                                vm.pageConfig,
                                clickCallback = {
                                    if (canShowCollectHomePage()) {
                                        AosEventReporter.reportFavouriteNoticeClick(
                                            vm.sceneId(),
                                            data,
                                            "favourite_video"
                                        )
                                        AosEventReporter.reportEnterCollect(
                                            vm.sceneId(),
                                            "click_toast",
                                            "",
                                            data,
                                            data.aweme.logPb?.imprId
                                        )
                                    } else {
                                        AosEventReporter.reportJumpToDouyin(
                                            vm.sceneId(),
                                            data,
                                            "favourite_video"
                                        )
                                    }
                                },
                                showCallback = {
                                    AosEventReporter.reportFavouriteNoticeShow(
                                        vm.sceneId(),
                                        data,
                                        "favourite_video"
                                    )
                                }
                            )
                        }
                    }
                }
                result.onFailure {
                    // The failure hint receives the error and the service's current collected
                    // state, read after the failure.
                    CollectFailureShowToast.showFailureHint(
                        ZeusTransformUtils.preCheckCast(
                            ZeusTransformUtils.wrapperContext(
                                context,
                                "com.byted.saas.video"
                            ), Context::class.java, "com.byted.saas.video"
                        ) as Context,
                        it,
                        collectService.isCollected(
                            ZeusTransformUtils.preCheckCast(
                                ZeusTransformUtils.getActivity(
                                    this,
                                    "com.byted.saas.video"
                                ), Context::class.java, "com.byted.saas.video"
                            ) as Context, data.aweme
                        )
                    )
                    // Clearing the flag on failure lets the user tap again to retry.
                    isCollect = false
                }
            }
        }
    }

    private fun canShowCollectHomePage(): Boolean {
        // The list is allowed only outside teenager mode, when AoEnv.isTob() is true, and when the
        // "ao_favorite_config" settings exist with "allow_home_favorite_list" set to true. For
        // example, teenager mode returns false without reading settings, and missing settings also
        // return false.
        return if (!vm.pageConfig.isTeenagerModel && AoEnv.isTob()) {
            val settings = AoSettings.getSettings("ao_favorite_config")
            settings != null && settings.getBoolean("allow_home_favorite_list")
        } else {
            false
        }
    }

    /**
     * This mirrors doCollect with the opposite guard. It returns early unless the service already
     * reports the item as collected.
     */
    private fun doCancelCollect() {
        if (!collectService.isCollected(activity as Context, data.aweme)) {
            return
        }
        UserLoginUtil.doActionWithLogin(activity, AOLoginType.AOLoginType_COLLECT) {
            // Blocks repeated cancel taps while a cancel request is pending.
            if (isUnCollect) {
                return@doActionWithLogin
            }
            isUnCollect = true
            collectService.cancelCollect(
                ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(
                        context,
                        "com.byted.saas.video"
                    ), Context::class.java, "com.byted.saas.video"
                ) as Context,
                data.aweme,
                CollectActionType.AWEME,
                LoginConfig(
                    ZeusTransformUtils.getActivity(
                        this,
                        "com.byted.saas.video"
                    ) as Activity?, AOLoginType.AOLoginType_COLLECT
                )
            ) { result ->
                result.onSuccess {
                    // As on the collect path, only a result for the currently bound aid updates
                    // the UI, clears the flag or shows the toast.
                    if (it == data.aweme.aid) {
                        (ZeusTransformUtils.preCheckCast(
                            model,
                            CollectModel::class.java,
                            "com.byted.saas.video"
                        ) as CollectModel)
                            .showCollectAnimation()
                        // The model is refreshed from the service, which now reports the item as
                        // not collected. The animation flag is passed as true here as well.
                        updateCollectStatus(true)
                        isUnCollect = false

                        AosEventReporter.reportCancelCollect(vm, data)
                        // The toast text comes from the aos_cancel_collect string resource,
                        // resolved through mapRes.
                        ToastUtilDmt.customShowToast(
                            ZeusTransformUtils.preCheckCast(
                                ZeusTransformUtils.wrapperContext(
                                    context,
                                    "com.byted.saas.video"
                                ), Context::class.java, "com.byted.saas.video"
                            ) as Context, ZeusTransformUtils.mapRes(
                                R.string.aos_cancel_collect,
                                "string",
                                "aos_cancel_collect"
                            )
                        )
                    }
                }
                result.onFailure {
                    // The hint gets the same inputs as the collect failure path: the error and the
                    // collected state read after the failure.
                    CollectFailureShowToast.showFailureHint(
                        ZeusTransformUtils.preCheckCast(
                            ZeusTransformUtils.wrapperContext(
                                context,
                                "com.byted.saas.video"
                            ), Context::class.java, "com.byted.saas.video"
                        ) as Context,
                        it,
                        collectService.isCollected(
                            ZeusTransformUtils.preCheckCast(
                                ZeusTransformUtils.getActivity(
                                    this,
                                    "com.byted.saas.video"
                                ), Context::class.java, "com.byted.saas.video"
                            ) as Context, data.aweme
                        )
                    )
                    // Clearing the flag allows another cancel attempt.
                    isUnCollect = false
                }
            }
        }
    }

    /**
     * This is a no-op unless tryShowLiveData holds true, which onBind sets through tryShow before
     * calling here. When it runs, it writes the animation flag, the count from the service and the
     * collected state into the model. Bind passes false; clicks and listener events pass true.
     */
    fun updateCollectStatus(showCollectAnimation: Boolean) {
        if (tryShowLiveData.value == true) {
            (ZeusTransformUtils.preCheckCast(
                model,
                CollectModel::class.java,
                "com.byted.saas.video"
            ) as CollectModel).showCollectAnim =
                showCollectAnimation
            (ZeusTransformUtils.preCheckCast(
                model,
                CollectModel::class.java,
                "com.byted.saas.video"
            ) as CollectModel).collectCount =
                collectService.calculateCollectCount(
                    ZeusTransformUtils.preCheckCast(
                        activity,
                        Context::class.java,
                        "com.byted.saas.video"
                    ) as Context, data.aweme
                )
            (ZeusTransformUtils.preCheckCast(
                model,
                CollectModel::class.java,
                "com.byted.saas.video"
            ) as CollectModel).setIsCollect(
                collectService.isCollected(
                    ZeusTransformUtils.preCheckCast(
                        activity,
                        Context::class.java,
                        "com.byted.saas.video"
                    ) as Context, data.aweme
                )
            )
        }
    }

    /**
     * The service may report changes for any aid. Only a change matching the bound item's aid
     * refreshes this element, for example after the same video is collected from another card. The
     * justTrackStatus argument is not used here.
     */
    private val collectStatusListener = object : CollectStatusListener {
        override fun onChange(aid: String, justTrackStatus: Boolean) {
            if (aid == data.aweme.aid) {
                updateCollectStatus(true)
            }
        }
    }

    /**
     * The element is shown when the collect config is absent or enabled and the page config allows
     * collect. For example, a null config with showCollect true shows it, while showCollect false
     * hides it whatever the config says.
     */
    override fun onBind(data: FeedItemEntity) {
        val collectConfig = AosExtConfig.getCollectConfig()
        if ((collectConfig == null || collectConfig.isEnableCollect) && vm.pageConfig.showCollect) {
            // tryShow must come before updateCollectStatus, whose body only runs while
            // tryShowLiveData holds true.
            tryShow()
            // The item is stored before the flags are reset and the listener is registered, so
            // listener callbacks compare against this item's aid.
            this.data = data
            isCollect = false
            isUnCollect = false
            updateCollectStatus(false)
            // The listener is added on every shown bind and removed in onUnBind, so bind and
            // unbind must alternate for it to be registered only once at a time.
            collectService.addCollectStatusListener(
                ZeusTransformUtils.preCheckCast(
                    collectStatusListener,
                    CollectStatusListener::class.java,
                    "com.byted.saas.video"
                ) as CollectStatusListener
            )
        } else {
            // When hidden, the stored item and flags keep their previous values and no listener is
            // added.
            hide()
        }
    }

    override fun onUnBind() {
        // The listener is removed whether or not the last bind added it.
        collectService.removeCollectStatusListener(
            ZeusTransformUtils.preCheckCast(
                collectStatusListener,
                CollectStatusListener::class.java,
                "com.byted.saas.video"
            ) as CollectStatusListener
        )
    }

    fun newEvent(): CollectEvent = CollectEvent()
    fun newModel(): CollectModel = CollectModel()
    /**
     * The view is built with this element's own event and model instances. Clicks the view reports
     * reach the onCreate observer, and model fields written by updateCollectStatus are the ones
     * the view was given.
     */
    fun newView(): CollectElementView = CollectElementView(
        ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(
                context,
                "com.byted.saas.video"
            ), Context::class.java, "com.byted.saas.video"
        ) as Context,
        ZeusTransformUtils.preCheckCast(
            event,
            CollectEvent::class.java,
            "com.byted.saas.video"
        ) as CollectEvent,
        ZeusTransformUtils.preCheckCast(
            model,
            CollectModel::class.java,
            "com.byted.saas.video"
        ) as CollectModel,
    )
}
