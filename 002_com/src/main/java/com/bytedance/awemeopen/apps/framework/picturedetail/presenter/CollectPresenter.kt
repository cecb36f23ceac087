/*
 * Drives the collect button on a picture detail page by reading the collect count and collected
 * state from ICollectService, toggling that state on click behind a login gate, and reporting the
 * outcome with a snack bar or a failure toast. onBind refreshes the view, clears the in-flight
 * flags, wires the click and registers a status listener, and onUnBind removes that listener.
 * isCollect and isUnCollect hold off a second request of the same kind until the first answers.
 * Each flag is cleared on failure, or on success when the returned id equals this aweme's aid.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.presenter

import android.content.res.Resources
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.follow.util.DuxTextView
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect.CollectFailureShowToast
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect.CollectionFailSnackBarManager
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect.CollectionSuccessSnackBarManager
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.picturedetail.config.PictureDetailParameters
import com.bytedance.awemeopen.apps.framework.picturedetail.utils.AosPDEventReporter
import com.bytedance.awemeopen.apps.framework.utils.UserLoginUtil
import com.bytedance.awemeopen.apps.framework.utils.kts.displayCount
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.CollectActionType
import com.bytedance.awemeopen.bizmodels.user.AOLoginType
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.collect.CollectStatusListener
import com.bytedance.awemeopen.common.service.collect.ICollectService
import kotlin.math.roundToInt

class CollectPresenter(private val pgParameters: PictureDetailParameters) : AosBasePresenter<Unit>(pgParameters.rootView) {

    /**
     * Fetched once when the presenter is built, and every later count and state read goes through
     * it.
     */
    private val collectService: ICollectService =
        AoServiceManager.get(ICollectService::class.java)

    private val collectLl: LinearLayout = findViewById(R.id.ll_collect)
    private val collectIv: ImageView = findViewById(R.id.iv_collect)
    private val collectTv = findViewById<DuxTextView>(R.id.tv_collect_count)
    /**
     * isCollect is true while a collect request is pending, and isUnCollect is true while a cancel
     * request is pending.
     */
    private var isCollect = false
    private var isUnCollect = false
    private var collectStatusListener: CollectStatusListener? = null


    override fun onBind(unit: Unit) {
        updateCollectStatus()
        // Clearing both flags here means a new bind never starts out blocked by a request left
        // pending from an earlier bind.
        isCollect = false
        isUnCollect = false
        // 收藏
        collectLl?.setOnClickListener {
            performClickCollect()
        }
        // The isCollected argument is not used here. Instead, updateCollectStatus re-reads both
        // the count and the state from the service, and events for other aids are ignored.
        collectStatusListener = object : CollectStatusListener {
            override fun onChange(aid: String, isCollected: Boolean) {
                if (aid == pgParameters.aweme.aid) {
                    updateCollectStatus()
                }
            }
        }
        // This registration is paired with the removal in onUnBind.
        collectStatusListener?.let {
            collectService.addCollectStatusListener(it)
        }
    }

    //处理点击收藏的结果
    private fun performClickCollect() {
        // The choice comes from the service's current state, not from the icon. For example, if
        // the aweme is already collected, the tap cancels the collection.
        if (collectService.isCollected(pgParameters.getActivity()!!, pgParameters.aweme))
            doCancelCollect()
        else
            doCollect()
    }


    // 收藏
    @Suppress("DEPRECATION")
    private fun doCollect() {
        // The state is checked again here, so if it changed before this call no collect request is
        // sent.
        if (collectService.isCollected(
                pgParameters.getActivity()!!,
                pgParameters.aweme
            )
        ) return
        UserLoginUtil.doActionWithLogin(
            pgParameters.getActivity(),
            AOLoginType.AOLoginType_COLLECT
        ) {
            // The flag is checked and set inside the login callback, so the guard applies only
            // once login has passed. It is set before the request so that a repeat tap before the
            // result arrives is dropped.
            if (isCollect) return@doActionWithLogin
            isCollect = true
            AosPDEventReporter.reportCollect(pgParameters)
            collectService.collect(
                pgParameters.getActivity(),
                pgParameters.aweme,
                CollectActionType.AWEME,
                LoginConfig(pgParameters.getActivity()!!, AOLoginType.AOLoginType_COLLECT)
            ) { result ->
                result.onSuccess {
                    // The success value is an id. The view refresh, the flag reset and the snack
                    // bar all happen only when that id equals this aweme's aid.
                    if (it == pgParameters.aweme.aid) {
                        updateCollectStatus()
                        isCollect = false
                        // The 61dp offset is turned into pixels with the system display metrics,
                        // so at density 3.0 it becomes 183 px. The snack bar is anchored to
                        // page_btm_bar.
                        CollectionSuccessSnackBarManager.realTryShow(
                            pgParameters.getActivity(),
                            null,
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 61f, Resources.getSystem().displayMetrics
                            ).roundToInt(),
                            anchorView = pgParameters.getActivity().findViewById(R.id.page_btm_bar),
                            clickCallback = {
                                AosPDEventReporter.reportFavouriteClick(pgParameters)
                            },
                            showCallback = {
                                AosPDEventReporter.reportFavouriteShow(pgParameters)
                            }
                        )
                    }
                }
                // The failure code is passed together with the collected state as the service
                // reports it after the failure.
                result.onFailure { code ->
                    CollectFailureShowToast.showFailureHint(
                        pgParameters.getActivity(), code,
                        collectService.isCollected(
                            pgParameters.getActivity(),
                            pgParameters.aweme
                        )
                    )
                    isCollect = false
                }
            }
        }
    }

    //取消收藏
    @Suppress("DEPRECATION")
    private fun doCancelCollect() {
        // This mirrors doCollect: the call returns early unless the aweme is currently collected.
        if (!collectService.isCollected(
                pgParameters.getActivity()!!,
                pgParameters.aweme
            )
        ) return
        UserLoginUtil.doActionWithLogin(
            pgParameters.getActivity(),
            AOLoginType.AOLoginType_COLLECT
        ) {
            // This works like the isCollect guard, but only for cancel requests, so a collect and
            // a cancel request can be pending at the same time.
            if (isUnCollect) return@doActionWithLogin
            isUnCollect = true
            AosPDEventReporter.reportCancelCollect(pgParameters)
            collectService.cancelCollect(
                pgParameters.getActivity(),
                pgParameters.aweme,
                CollectActionType.AWEME,
                LoginConfig(pgParameters.getActivity()!!, AOLoginType.AOLoginType_COLLECT)
            ) { result ->
                result.onSuccess {
                    if (it == pgParameters.aweme.aid) {
                        updateCollectStatus()
                        isUnCollect = false
                        // A successful cancel shows the snack bar from
                        // CollectionFailSnackBarManager, with the same 61dp offset and no-op
                        // callbacks.
                        CollectionFailSnackBarManager.realTryShow(
                            pgParameters.getActivity(),
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 61f, Resources.getSystem().displayMetrics
                            ).roundToInt(),
                            anchorView = pgParameters.getActivity().findViewById(R.id.page_btm_bar),
                            onClickCollectPageListener = {},
                            onHideManual = {}
                        )
                    }
                }
                result.onFailure { code ->
                    CollectFailureShowToast.showFailureHint(
                        pgParameters.getActivity(), code,
                        collectService.isCollected(
                            pgParameters.getActivity()!!,
                            pgParameters.aweme
                        )
                    )
                    isUnCollect = false
                }
            }
        }
    }

    /**
     * Called on bind, from the status listener and after a successful request. It writes the
     * count, labelled with the aos_feed_collect string, and then sets the icon's selected state.
     */
    fun updateCollectStatus() {
        collectTv.displayCount(
            collectService.calculateCollectCount(
                pgParameters.getActivity()!!,
                pgParameters.aweme
            ),
            collectTv.context.resources.getString(R.string.aos_feed_collect)
        )
        performCollectState(collectService.isCollected(pgParameters.getActivity()!!, pgParameters.aweme))
    }

    private fun performCollectState(isCollected: Boolean) {
        collectIv!!.isSelected = isCollected
    }

    /**
     * Removing the listener stops the service from calling into this presenter after unbind. The
     * field keeps its old value until the next onBind replaces it.
     */
    override fun onUnBind() {
        collectStatusListener?.let {
            collectService.removeCollectStatusListener(it)
        }
    }
}
