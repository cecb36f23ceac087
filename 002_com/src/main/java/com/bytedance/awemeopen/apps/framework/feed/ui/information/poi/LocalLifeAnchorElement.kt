/*
 * Shows a local-life point-of-interest anchor on a feed card and reacts to playback and taps.
 * onBind shows the anchor when the aweme has a valid POI and the local-life service is available,
 * and hides it otherwise. show stores the aweme and fills the model's view state from its anchor
 * info. The play-progress listener, the click path and both reports all read that stored aweme.
 * onShow reports exposure and registers the listener, which adds the minor-tag expand state once
 * playback passes the anchor's extendTime; onDetach unregisters it. A tap opens a login-gated
 * detail page with a rewritten schema URL and reports two click events.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.poi

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEventSender
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.IElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElementPriority
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.apps.framework.utils.UserLoginUtil
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.poi.MinorTag
import com.bytedance.awemeopen.bizmodels.feed.poi.PoiSchema
import com.bytedance.awemeopen.bizmodels.user.AOLoginType
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.common.service.locallife.ILocalLifeService
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.base.debug.AoDebug
import com.bytedance.awemeopen.infra.util.ToastUtils

import kotlin.math.roundToInt

class LocalLifeAnchorElement(val activity: Activity, val vm: FeedCardVMInterface) :
    BaseElement<LocalLifeAnchorEvent, LocalLifeAnchorModel, LocalLifeAnchorElementView, FeedItemEntity>(activity) {

    /**
     * Set true in onBind and false in onUnBind; isAttach below follows onAttach and onDetach the
     * same way.
     */
    var isBinded = false
    var isAttach = false

    /**
     * One-shot guard: once set, every later progress callback skips the expand check for this
     * element.
     */
    private var hasExpandTwoLines = false

    /**
     * Assigned only in show, so it stays null until a bind passes the POI check; the click handler
     * and both reports do nothing while it is null.
     */
    private var aweme: Aweme? = null

    /**
     * Resolved from AoServiceManager on first use, which is the isAvailable check in onBind.
     */
    val localLifeService: ILocalLifeService by lazy {
        AoServiceManager.get(ILocalLifeService::class.java)
    }

    override fun elementPriority(): IElementPriority {
        return InformationElementPriority.LocalLifeAnchor
    }

    override fun onAttach() {
        super.onAttach()
        isAttach = true
    }

    override fun onCreate() {
        // The click report runs right after onPoiAnchorClick returns, whether or not the
        // login-gated action has run yet.
        event.observePoiAnchorClick {
            onPoiAnchorClick()
            reportClick(aweme)
        }
    }

    override fun onBind(data: FeedItemEntity) {
        isBinded = true

        // Both conditions must hold; a missing POI or an unavailable service hides the element
        // instead.
        if (data.aweme.hasValidPoi() && localLifeService.isAvailable) {
            show(data)
        } else {
            hide()
        }
    }

    private fun show(entity: FeedItemEntity) {
        aweme = entity.aweme
        // Without anchor info the model is left unchanged, but tryShow still runs; the icon falls
        // back to the POI's iconOnEntry when the anchor has none.
        entity.aweme.poiStruct?.poiJsonStruct?.poiItemExtStruct?.poiItemAnchorInfo?.let { info ->
            model.setPoiData(
                LocalLifeAnchorModel.PoiViewState(
                    gid = entity.aweme.aid,
                    anchorTitle = entity.aweme.poiStruct?.poiName ?: "",
                    tagText = info.poiType,
                    descText = info.suffix?.content ?: "",
                    iconUrl = info.poiIconUrl
                        ?: entity.aweme.poiStruct?.iconOnEntry
                )
            )
        }

        tryShow()
    }

    override fun createView(): LocalLifeAnchorElementView {
        return LocalLifeAnchorElementView(context, event, model)
    }

    override fun onShow() {
        super.onShow()
        reportShow(aweme)
        // Registered on every show and removed in onDetach, so the listener only receives progress
        // while the element is attached.
        vm.addPlayDurationChangeListener(playProgressChangeListener)
    }

    override fun onDetach() {
        super.onDetach()
        isAttach = false
        vm.removePlayDurationChangeListener(playProgressChangeListener)
    }

    override fun onUnBind() {
        isBinded = false
    }

    override fun createEvent(): LocalLifeAnchorEvent {
        return LocalLifeAnchorEvent()
    }

    override fun createModel(): LocalLifeAnchorModel {
        return LocalLifeAnchorModel()
    }

    /**
     * A property initializer runs at construction, so the listener exists before onShow can
     * register it.
     */
    private val playProgressChangeListener = object : FeedSeekBarHelper.OnPlayDurationChangeListener {
        override fun onProgressChanged(progress: Float) {
            isTimeToExpand(progress)
        }
    }

    /**
     * The NaN check matters because roundToInt throws on NaN.
     */
    private fun isTimeToExpand(progress: Float) {
        if (!hasExpandTwoLines && !progress.isNaN()) {
            aweme?.poiStruct?.poiJsonStruct?.poiItemExtStruct?.poiItemAnchorInfo?.let { info ->
                val currentVideoTime =
                    (aweme?.video?.duration ?: 0) * (progress * 0.01f)
                val currentSecond = currentVideoTime.roundToInt()

                if (currentSecond >= info.extendTime) {
                    // The flag is set before the tag check, so a video with no minor tags also
                    // stops checking and never gets an expand state.
                    hasExpandTwoLines = true


                    if (info.minorTags.isNullOrEmpty()) {
                        return
                    }

                    // MinorTag.build can return null; those entries are dropped. The expand state
                    // is still set with isShow true even if every tag was dropped.
                    val list = mutableListOf<MinorTag>().let { list ->
                        info.minorTags?.forEach {
                            MinorTag.build(it)?.let { tag ->
                                list.add(tag)
                            }
                        }
                        list
                    }

                    model.setExpandViewState(
                        LocalLifeAnchorModel.ExpandViewState(
                            gid = aweme?.aid ?: "",
                            isShow = true,
                            tags = list
                        )
                    )
                }
            }
        }
    }

    private fun onPoiAnchorClick() {
        // Without a schema the tap does nothing here, not even the stop event.
        aweme?.poiStruct?.poiJsonStruct?.poiItemExtStruct?.poiItemAnchorInfo?.schema?.let { schema ->
            AutoPlayEventSender.postStopEvent()
            UserLoginUtil.doActionWithLogin(
                activity,
                AOLoginType.AOLoginType_ECOM_ANCHOR,
                extraEventParam = if (vm.pageConfig.isCardMode) {
                    mapOf("is_card_mode" to "1")
                } else {
                    mutableMapOf()
                }
            ) {
                // If the schema has no openUrl, only this login action returns; the click report
                // in onCreate still runs.
                val fullSchema = handleSchema(schema) ?: return@doActionWithLogin

                localLifeService.openLocalLifeDetail(
                    activity,
                    fullSchema,
                    {},
                    { _, _ -> }
                )

                // In debug builds the final URL is toasted and copied to the clipboard for
                // inspection.
                if (AoDebug.isDebug()) {
                    ToastUtils.showToast(context, fullSchema)
                    AoContext.application.getSystemService(Context.CLIPBOARD_SERVICE)
                        .let { clipboard ->
                            clipboard as ClipboardManager
                            clipboard.setPrimaryClip(
                                ClipData.newPlainText(
                                    "text",
                                    fullSchema
                                )
                            )
                        }
                }
            }
        }
    }

    private fun handleSchema(schema: PoiSchema): String? {
        val uri = schema.openUrl?.let { Uri.parse(it) } ?: return null
        val authorityAndPath = uri.authority + uri.path
        val builder = if (authorityAndPath == "poi/detail") {
            uri.buildUpon()
                .authority("webview").path("")
        } else {
            uri.buildUpon()
        }

        // appendQueryParameter encodes each value and adds it after any query already present, so
        // the POI page address travels encoded in the url parameter. A parameter already in the
        // link is not replaced but repeated.
        builder.appendQueryParameter("url", POI_URI)
            .appendQueryParameter(
                "is_life_poi",
                "1"
            )
            .appendQueryParameter(
                "hide_nav_bar",
                "1"
            )
            .appendQueryParameter(
                "enter_from",
                vm.pageConfig.hostEnterFrom
            ).appendQueryParameter(
                "enter_method",
                "click_label"
            )

        return builder.build().toString()
    }

    /**
     * 上报点击事件
     */
    private fun reportClick(aweme: Aweme?) {
        // Two events are sent with identical arguments, a generic anchor click and a life-anchor
        // click; nothing is sent without an aweme.
        if (aweme == null) return
        val sceneId = vm.sceneId()
        val enterFrom = vm.pageConfig.hostEnterFrom
        val reportInfo = aweme.parsePoiReportInfoFromLogExtra()
        AoServiceManager.get(IEventReportService::class.java)
            .reportClickAnchor(
                "TEMAI",
                aweme.logPb?.imprId ?: "",
                aweme.author?.openId ?: "",
                aweme.aid,
                aweme.extra.ao_aweme_host_gid ?: "",
                aweme.author?.followStatus ?: 0,
                aweme.poiStruct?.poiId ?: "",
                aweme.anchorInfo?.logExtra ?: "",
                null,
                sceneId,
                enterFrom,
                "",
                null,
                null,
                vm.pageConfig.isCardMode,
                reportInfo
            )
        AoServiceManager.get(IEventReportService::class.java)
            .reportClickLifeAnchor(
                "TEMAI",
                aweme.logPb?.imprId ?: "",
                aweme.author?.openId ?: "",
                aweme.aid,
                aweme.extra.ao_aweme_host_gid ?: "",
                aweme.author?.followStatus ?: 0,
                aweme.poiStruct?.poiId ?: "",
                aweme.anchorInfo?.logExtra ?: "",
                null,
                sceneId,
                enterFrom,
                "",
                null,
                null,
                vm.pageConfig.isCardMode,
                reportInfo
            )
    }

    /**
     * 上报展示
     */
    private fun reportShow(aweme: Aweme?) {
        // sceneId and enterFrom are read before the null check, but no event is sent when aweme is
        // null.
        val sceneId = vm.sceneId()
        val enterFrom = vm.pageConfig.hostEnterFrom
        if (aweme == null) return
        val reportInfo = aweme.parsePoiReportInfoFromLogExtra()
        // As with clicks, exposure is reported twice, first as a generic anchor show and then as a
        // life-anchor show, with the same values.
        AoServiceManager.get(IEventReportService::class.java)
            .reportAnchorShow(
                businessScenes = "TEMAI",
                logId = aweme.logPb?.imprId ?: "",
                authorId = aweme.author?.openId ?: "",
                materialId = aweme.aid,
                videoId = aweme.extra.ao_aweme_host_gid ?: "",
                isFollow = aweme.author?.followStatus ?: 0,
                poiId = aweme.poiStruct?.poiId ?: "",
                logExtra = aweme.anchorInfo?.logExtra ?: "",
                extensionUserId = null,
                pageId = sceneId,
                enterFrom = enterFrom,
                extra = "",
                relationTag = null,
                utilization = null,
                isCardMode = vm.pageConfig.isCardMode,
                reportInfo
            )
        AoServiceManager.get(IEventReportService::class.java)
            .reportLifeAnchorShow(
                businessScenes = "TEMAI",
                logId = aweme.logPb?.imprId ?: "",
                authorId = aweme.author?.openId ?: "",
                materialId = aweme.aid,
                videoId = aweme.extra.ao_aweme_host_gid ?: "",
                isFollow = aweme.author?.followStatus ?: 0,
                poiId = aweme.poiStruct?.poiId ?: "",
                logExtra = aweme.anchorInfo?.logExtra ?: "",
                extensionUserId = null,
                pageId = sceneId,
                enterFrom = enterFrom,
                extra = "",
                relationTag = null,
                utilization = null,
                isCardMode = vm.pageConfig.isCardMode,
                reportInfo
            )
    }

    companion object {
        /**
         * This address is the value of the url query parameter added in handleSchema.
         */
        private const val POI_URI =
            "https://poi-h5.example/life-service/common-h5/poi?enter_from_live_saas=1&history_path=mine_tab_order_list__order_homepage" +
                    ".moduletool_list.component2.resourcenull__order_list_page"
    }
}
