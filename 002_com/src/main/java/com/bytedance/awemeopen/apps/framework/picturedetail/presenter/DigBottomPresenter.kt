/*
 * Runs the like button on a picture detail page. It reads the like count and liked state from
 * IDiggService and, on a tap, likes or unlikes the aweme through that service. onBind resets both
 * in-flight flags, paints the current state, sets the click handler and registers a status
 * listener; onUnBind removes that listener. A tap goes through performClickDigg to doDigg or
 * doUnDigg. Each of these checks the service's current state and its own in-flight flag, and its
 * callback clears the flag and repaints on success.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.presenter

import android.widget.ImageView
import android.widget.LinearLayout

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.DiggLayout
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.feed.follow.util.DuxTextView
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg.DiggType
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.picturedetail.config.PictureDetailParameters
import com.bytedance.awemeopen.apps.framework.picturedetail.utils.AosPDEventReporter
import com.bytedance.awemeopen.apps.framework.utils.kts.displayCount
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.user.AOLoginType
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.digg.DiggCallback
import com.bytedance.awemeopen.common.service.digg.DiggStatusListener
import com.bytedance.awemeopen.common.service.digg.IDiggService
import com.bytedance.awemeopen.infra.base.env.AoEnv

class DigBottomPresenter(private val pgParameters: PictureDetailParameters) :
    AosBasePresenter<Unit>(pgParameters.rootView) {

    /**
     * Stays true while a like request is pending, so repeated taps send no second request. The
     * success callback clears it only when the returned aid matches this aweme, and both failure
     * callbacks clear it.
     */
    private var isDigging = false
    private var isUnDigging = false

    private val likeLl: LinearLayout = findViewById(R.id.ll_like)
    private val likeIv: ImageView = findViewById(R.id.iv_like)
    private val likeTv: DuxTextView = findViewById(R.id.tv_like_count)
    private val diggLayout: DiggLayout = findViewById(R.id.item_digg_layout)
    private val diggService: IDiggService = AoServiceManager.get(IDiggService::class.java)
    private var diggListener: DiggStatusListener? = null

    /**
     * Resets both flags so a value left from an earlier bind cannot block taps. Each call creates
     * and registers a new listener object.
     */
    override fun onBind(unit: Unit) {
        isDigging = false
        isUnDigging = false
        updateDigg()
        likeLl.setOnClickListener {
            performClickDigg()
        }

        diggListener = object : DiggStatusListener {
            override fun onChange(aid: String) {
                // The service reports changes for any aweme, so only a change for this page's aid
                // triggers a repaint.
                if (aid == pgParameters.aweme.aid) {
                    updateDigg()
                }
            }
        }
        diggListener?.let {
            diggService.addDiggStatusListener(it)
        }
    }

    private fun performClickDigg() {
        // The service's current state picks the direction. For example, a not-liked aweme goes to
        // doDigg with from_click_right_bar.
        if (!diggService.isDigged(pgParameters.activity, pgParameters.aweme)) {
            doDigg(DiggType.from_click_right_bar)
        } else {
            doUnDigg()
        }
    }

    /**
     * Returns without a request when the aweme is already liked or a like is already pending. The
     * like event is reported before the flag is set, so it is logged only for requests that are
     * actually sent.
     */
    fun doDigg(diggType: DiggType) {
        if (diggService.isDigged(pgParameters.activity, pgParameters.aweme)) {
            return
        }

        if (isDigging) {
            return
        }
        AosPDEventReporter.reportLike(pgParameters)
        isDigging = true
       diggService.digg(pgParameters.activity,
            pgParameters.aweme,
            LoginConfig(
                pgParameters.activity,
                AOLoginType.AOLoginType_LIKE
            ),
            object : DiggCallback {
                override fun onAutoLogin() {
                    super.onAutoLogin()
                }

                override fun onSuccess(aid: String) {
                    super.onSuccess(aid)
                    // The repaint and the flag reset happen only when the callback's aid is this
                    // aweme.
                    if (aid == pgParameters.aweme.aid) {
                        updateDigg()
                        isDigging = false
                    }
                }

                override fun onNetworkFail() {
                    super.onNetworkFail()
                    DmtToast.makeNegativeToast(
                        pgParameters.activity,
                        R.string.aos_network_unavailable,
                        0
                    ).show()
                    isDigging = false
                }

                override fun onFail() {
                    super.onFail()
                    // The failure toast is shown only when AoEnv.isTob() is false, but the flag is
                    // cleared in both cases.
                    if (!AoEnv.isTob()) {
                        DmtToast.makeNegativeToast(
                            pgParameters.activity,
                            R.string.aos_digg_failed,
                            0
                        ).show()
                    }
                    isDigging = false
                }
            })
    }

    /**
     * Mirrors doDigg. It returns when the aweme is not liked or an unlike is already pending. Here
     * the flag is set before the cancel event is reported.
     */
    private fun doUnDigg() {
        if (!diggService.isDigged(pgParameters.activity, pgParameters.aweme)) {
            return
        }

        if (isUnDigging) {
            return
        }
        isUnDigging = true
        AosPDEventReporter.reportLikeCancel(pgParameters)
        diggService.undigg(pgParameters.activity,
            pgParameters.aweme,
            LoginConfig(pgParameters.activity, AOLoginType.AOLoginType_LIKE),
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
                    DmtToast.makeNegativeToast(
                        pgParameters.activity,
                        R.string.aos_network_unavailable,
                        0
                    ).show()
                    isUnDigging = false
                }

                override fun onFail() {
                    super.onFail()
                    // The unlike failure toast is shown with no AoEnv check, unlike the like path.
                    DmtToast.makeNegativeToast(
                        pgParameters.activity,
                        R.string.aos_operate_failed,
                        0
                    )
                        .show()
                    isUnDigging = false
                }
            })
    }


    /**
     * Reads the count and liked state fresh from the service on each call. displayCount gets the
     * formatted count together with the slides_flow_digg label string.
     */
    fun updateDigg() {
        likeTv.displayCount(
            diggService.diggedCount(pgParameters.activity, pgParameters.aweme),
            likeTv.context.resources.getString(R.string.slides_flow_digg)
        )
        val isDigg = diggService.isDigged(pgParameters.activity, pgParameters.aweme)
              // The icon's selected state shows whether the aweme is liked.
              likeIv.isSelected = isDigg
       // Copies the liked state into the page view model on every repaint.
       pgParameters.viewModel.changeDiggStatus(isDigg)
    }

    /**
     * Only the status listener is removed here. The click handler and the in-flight flags stay as
     * they are until the next onBind.
     */
    override fun onUnBind() {
        diggListener?.let {
            diggService.removeDiggStatusListener(it)
        }
    }
}
