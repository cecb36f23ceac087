/*
 * Drives the like button on the picture detail bottom bar through the digg service, which holds
 * the liked state and count. onBind resets the in-flight flags, renders the current state, wires
 * the click and registers a status listener that re-renders when this aweme's like state changes
 * elsewhere. A tap asks the service whether the aweme is liked and then calls doDigg or doUnDigg.
 * Each of those returns early when the state already matches or a request of its kind is pending;
 * otherwise it reports the event, marks the request pending and calls the service. Its callback
 * clears the flag and re-renders through updateDigg. onUnBind removes the status listener.
 */
package com.bytedance.awemeopen.apps.photo.presenter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.feed.follow.util.DuxTextView
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg.DiggType
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.utils.kts.displayCount
import com.bytedance.awemeopen.apps.photo.config.PictureDetailParameters
import com.bytedance.awemeopen.apps.photo.utils.AosPDEventReporter
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.user.AOLoginType
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.digg.DiggCallback
import com.bytedance.awemeopen.common.service.digg.DiggStatusListener
import com.bytedance.awemeopen.common.service.digg.IDiggService
import com.bytedance.awemeopen.infra.base.env.AoEnv

class DigBottomPresenter(private val pgParameters: PictureDetailParameters) : AosBasePresenter(
    pgParameters.rootView
) {
    private val likeLl: LinearLayout = findViewById(R.id.ll_like)
    private val likeIv: ImageView = findViewById(R.id.iv_like)
    private val likeTv: DuxTextView = findViewById(R.id.tv_like_count)
    private val diggService = AoServiceManager.get(IDiggService::class.java)
    /**
     * In-flight flags: each is set before its service call and cleared in its callbacks, so repeat
     * taps during a pending request are dropped.
     */
    private var isDigging = false
    private var isUnDigging = false
    private var diggListener: DiggStatusListener? = null

    override fun onBind(data: Unit) {
        // Cleared on every bind so a flag left from an earlier binding cannot block taps.
        isDigging = false
        isUnDigging = false
        updateDigg()
        likeLl.setOnClickListener {
            performClickDigg()
        }

        // The service notifies with an aid, so changes to other awemes are ignored here.
        diggListener = object : DiggStatusListener {
            override fun onChange(aid: String) {
                if (aid == pgParameters.aweme.aid) {
                    updateDigg()
                }
            }
        }
        // Kept in a field so onUnBind can remove this same instance.
        diggService.addDiggStatusListener(diggListener!!)
    }

    private fun performClickDigg() {
        // The direction comes from the service's liked state, not from the icon's selected state.
        if (diggService.isDigged(pgParameters.activity, pgParameters.aweme)) {
            doUnDigg()
        } else {
            doDigg(diggType = DiggType.from_click_right_bar)
        }
    }

    /**
     * Public, so it can be called without a tap; it only likes, and returns early when the aweme
     * is already liked or a like request is pending.
     */
    fun doDigg(diggType: DiggType) {
        if (diggService.isDigged(pgParameters.activity, pgParameters.aweme)) {
            return
        }
        if (isDigging) {
            return
        }
        // The event is reported only after both guards pass, so a dropped tap is not reported.
        AosPDEventReporter.reportLike(pgParameters)
        isDigging = true
        diggService.digg(pgParameters.activity, pgParameters.aweme, LoginConfig(pgParameters.activity, AOLoginType.AOLoginType_LIKE),
            object : DiggCallback {
                override fun onAutoLogin() {
                    super.onAutoLogin()
                }

                override fun onSuccess(aid: String) {
                    super.onSuccess(aid)
                    // Re-renders only when the callback's aid is this page's aweme.
                    if (aid == pgParameters.aweme.aid) {
                        updateDigg()
                        isDigging = false
                    }
                }

                override fun onNetworkFail() {
                    super.onNetworkFail()
                    DmtToast.makeNegativeToast(pgParameters.activity,
                        R.string.aos_network_unavailable, Toast.LENGTH_SHORT).show()
                    isDigging = false
                }

                override fun onFail() {
                    super.onFail()

                    // A like failure shows a toast only when AoEnv.isTob() is false, while the
                    // network-failure toast above is always shown.
                    if (!AoEnv.isTob()) {
                        DmtToast.makeNegativeToast(pgParameters.activity,
                            R.string.aos_digg_failed, Toast.LENGTH_SHORT).show()
                    }

                    isDigging = false
                }
            })
    }

    private fun doUnDigg() {
        // Mirrors doDigg: returns early when the aweme is not liked or an unlike request is
        // pending.
        if (!diggService.isDigged(pgParameters.activity, pgParameters.aweme)) {
            return
        }
        if (isUnDigging) {
            return
        }
        isUnDigging = true
        AosPDEventReporter.reportLikeCancel(pgParameters)
        diggService.undigg(pgParameters.activity, pgParameters.aweme, LoginConfig(pgParameters.activity, AOLoginType.AOLoginType_LIKE),
            object : DiggCallback {
                override fun onAutoLogin() {
                    super.onAutoLogin()
                }

                override fun onSuccess(aid: String) {
                    super.onSuccess(aid)
                    if (aid == pgParameters.aweme.aid) {
                        updateDigg()
                        isUnDigging = false
                    }
                }

                override fun onNetworkFail() {
                    super.onNetworkFail()
                    DmtToast.makeNegativeToast(pgParameters.activity,
                        R.string.aos_network_unavailable, Toast.LENGTH_SHORT).show()
                    isUnDigging = false
                }

                override fun onFail() {
                    super.onFail()
                    // Unlike failures show the generic operate-failed toast with no environment
                    // check.
                    DmtToast.makeNegativeToast(pgParameters.activity,
                        R.string.aos_operate_failed, Toast.LENGTH_SHORT).show()
                    isUnDigging = false
                }
            })
    }

    /**
     * Reads both count and state from the service each time, so it gives the same result whether
     * called from bind, a callback or the status listener.
     */
    fun updateDigg() {
        // The count goes to displayCount together with the slides_flow_digg string.
        likeTv.displayCount(diggService.diggedCount(pgParameters.activity, pgParameters.aweme),
            likeTv.context.resources.getString(R.string.slides_flow_digg))

        // 更新isSelected
        val isDigged = diggService.isDigged(pgParameters.activity, pgParameters.aweme)
        likeIv.isSelected = isDigged
        // The liked state also goes to the page view model so it matches the icon.
        pgParameters.viewModel.changeDiggStatus(isDigged)
    }


    override fun onUnBind() {
        // diggListener is null if onBind never ran, in which case nothing is removed.
        diggListener?.let {
            diggService.removeDiggStatusListener(it)
        }
    }
}
