/*
 * Drives the like button on a feed card's right bar: it picks a digg service once at construction,
 * shows liked state and count from it, and toggles the like on click. A click observed in onCreate
 * stops autoplay and calls performClickDigg, which sends a like or an unlike depending on what the
 * service currently reports. Each request sets an in-flight flag that blocks repeat requests;
 * failure callbacks clear it, and success callbacks clear it only when their aid matches the bound
 * item. The element registers as a status listener in onBind and removes itself in onUnBind, so
 * onChange refreshes the view only while bound.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg

import android.app.Activity
import android.widget.Toast

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.DmtToast
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEventSender
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementView
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.RightBarElementPriority
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.user.AOLoginType
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.digg.DiggCallback
import com.bytedance.awemeopen.common.service.digg.DiggStatusListener
import com.bytedance.awemeopen.common.service.digg.IDiggService
import com.bytedance.awemeopen.common.service.young.digg.IYoungDiggService
import com.bytedance.awemeopen.infra.base.env.AoEnv

/**
 * Each element gets its data from onBind, and the service, not the model, decides whether the item
 * is liked.
 */
class DiggElement(activity: Activity, vm: FeedCardVMInterface) :
    BaseElement<DiggEvent, DiggModel, BaseElementView<DiggEvent, DiggModel>, FeedItemEntity>(activity), DiggStatusListener {
    val activity: Activity = activity
    /**
     * Set only in onBind; doDigg checks it is initialized, while the other methods assume a bind
     * has already happened.
     */
    private lateinit var data: FeedItemEntity
    val vm: FeedCardVMInterface
    private val diggService: IDiggService
    /**
     * Separate flags, so a pending like does not block an unlike and the reverse.
     */
    private var isDigging = false
    private var isUnDigging = false

    init {
        this.vm = vm
        // Teenager mode uses the young digg service, cast to IDiggService so the rest of the class
        // uses one type.
        if (vm!!.pageConfig.isTeenagerModel) {
            diggService = AoServiceManager.get(IYoungDiggService::class.java) as IDiggService
        } else {
            diggService = AoServiceManager.get(IDiggService::class.java)
        }
    }

    override fun createEvent() : DiggEvent {
        return createDiggEvent()
    }

    override fun createModel(): DiggModel {
        return createDiggModel();
    }


    /**
     * tryShow runs before updateDigg, which writes the model only when tryShowLiveData holds true.
     * Both flags are reset so a request pending for the previous item does not block this one.
     */
    override fun onBind(data: FeedItemEntity) {
        tryShow()
        this.data = data
        isDigging = false
        isUnDigging = false
        // Added on every bind and removed in onUnBind, so status changes reach onChange only while
        // bound.
        diggService.addDiggStatusListener(this)
        updateDigg()
    }

    override fun onAttach() {
        super.onAttach()
        isDigging = false
        isUnDigging = false
    }

    override fun onCreate() {
        event.observeDiggClick { _ ->
            AutoPlayEventSender.postTryStopEvent()
            performClickDigg()
        }
    }

    /**
     * Reads count and liked state from the service instead of changing the model locally, so the
     * view matches the service after any change.
     */
    fun updateDigg() {
        if (tryShowLiveData?.value == true) {
            model!!.setDiggCount(diggService.diggedCount(activity, data.aweme))
            model!!.setIsDigg(diggService.isDigged(activity, data.aweme))
        }
    }


    /**
     * Decides by the service's state, so a stale model cannot send a second like for an item that
     * is already liked.
     */
    private fun performClickDigg() {
        if (diggService.isDigged(activity, data.aweme)) {
            doUnDigg()
        } else {
            doDigg(DiggType.from_click_right_bar)
        }
    }


    fun doDigg(diggType: DiggType) {
        // doDigg is public and may be called before any bind; it then returns without doing
        // anything.
        if (!::data.isInitialized) {
            return
        }
        if (diggService.isDigged(activity, data.aweme)) {
            return
        }
        // The report is sent only after all three guards pass, so repeated clicks and
        // already-liked items are not reported.
        if (isDigging) return
        AosEventReporter.reportLike(vm, data, diggType)
        isDigging = true
        // Extra login data: empty by default, or {"is_card_mode": "1"} when the page is in card
        // mode.
        var diggLoginEntity: Map<String, String> = mutableMapOf()
        if (vm.pageConfig.isCardMode) {
            diggLoginEntity = mapOf("is_card_mode" to "1")
        }
        diggService.digg(context, data.aweme,
            LoginConfig(activity, AOLoginType.AOLoginType_LIKE, diggLoginEntity),
            object : DiggCallback {
                override fun onAutoLogin() {
                    super.onAutoLogin()
                }

                // The callback can arrive after the element is rebound to another item; a result
                // for any other aid leaves the model and the flag as they are.
                override fun onSuccess(aid: String) {
                    super.onSuccess(aid)
                    // Only react to the result for the item this element currently shows
                    if (aid == data.aweme.aid) {
                        (model!! as DiggModel).showDiggAnimation(true)
                        // The count is read again from the service rather than incremented by one.
                        model!!.setDiggCount(diggService!!.diggedCount(activity, data!!.aweme))
                        isDigging = false
                    }
                }

                override fun onNetworkFail() {
                    super.onNetworkFail()
                    DmtToast.makeNegativeToast(
                        context,
                        R.string.aos_network_unavailable, Toast.LENGTH_SHORT
                    )
                        .show()
                    isDigging = false
                }

                override fun onFail() {
                    super.onFail()
                    // In the toB environment no failure toast is shown, but the flag is still
                    // cleared so the user can try again.
                    if (!AoEnv.isTob()) {
                        DmtToast.makeNegativeToast(
                            context,
                            R.string.aos_digg_failed, Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                    isDigging = false
                }
            }
        )
    }

    private fun doUnDigg() {
        if (!diggService.isDigged(activity, data.aweme)) {
            return
        }
        if (isUnDigging) return
        // Unlike doDigg, the flag is set before the report is sent; the order has no effect on
        // which requests are reported.
        isUnDigging = true
        AosEventReporter.reportLikeCancel(vm, data)
        var diggLoginEntity: Map<String, String> = mutableMapOf()
        if (vm.pageConfig.isCardMode) {
            diggLoginEntity = mapOf("is_card_mode" to "1")
        }
        diggService.undigg(
            context, data.aweme,
            LoginConfig(activity, AOLoginType.AOLoginType_LIKE, diggLoginEntity),
            object : DiggCallback {
                override fun onAutoLogin() {
                    super.onAutoLogin()
                }

                override fun onSuccess(aid: String) {
                    super.onSuccess(aid)
                    if (aid == data.aweme.aid) {
                        (model!! as DiggModel).showDiggAnimation(false)
                        // Refreshes both count and liked state, and only if the element is shown.
                        updateDigg()
                        isUnDigging = false
                    }
                }

                override fun onNetworkFail() {
                    super.onNetworkFail()
                    DmtToast.makeNegativeToast(
                        context,
                        R.string.aos_network_unavailable, Toast.LENGTH_SHORT
                    )
                        .show()
                    isUnDigging = false
                }

                // The unlike failure toast is shown in every environment, unlike the like failure
                // toast.
                override fun onFail() {
                    super.onFail()
                    DmtToast.makeNegativeToast(
                        context,
                        R.string.aos_operate_failed, Toast.LENGTH_SHORT
                    )
                        .show()
                    isUnDigging = false
                }
            }
        )
    }

    /**
     * Pairs with the addDiggStatusListener call in onBind.
     */
    override fun onUnBind() {
        diggService.removeDiggStatusListener(this)
    }

    fun createDiggEvent(): DiggEvent {
        return DiggEvent()
    }

    fun createDiggModel(): DiggModel {
        return DiggModel()
    }

    override fun createView(): BaseElementView<DiggEvent, DiggModel> {
        // When the config gives both a liked and an unliked resource, a view without animation
        // uses them; if either is null, the animated view is used.
        if ((config as DiggConfig).diggRes != null && (config as DiggConfig).unDiggRes != null) {
            return DiggElementNoAnimationView(
                context,
                event, model,
                (config as DiggConfig).diggRes!!,
                (config as DiggConfig).unDiggRes!!
            )
        }
        return DiggElementView(context, event, model)
    }

    override fun elementPriority(): IElementPriority {
        return RightBarElementPriority.digg
    }

    override fun onShow() {}

    /**
     * Called through the status listener for any item; only a change to the bound item's aid
     * refreshes this element.
     */
    override fun onChange(aid: String) {
        if (aid == data.aweme.aid) {
            updateDigg()
        }
    }
}
