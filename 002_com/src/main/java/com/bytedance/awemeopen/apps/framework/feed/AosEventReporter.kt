/*
 * Turns feed, series and UI state into analytics calls on the event report service, which is
 * looked up from the service manager on each call. Most public methods read the scene id, page
 * config and the video's author open id, group id, impression id and Gson-serialized log data,
 * swap nulls for empty strings, and pass the values on by position or by name. The shared helpers
 * isFollowing, getHostGroupId, getLogPb, getPayType, episodeTab and currentSeriesItem derive the
 * fields that many events share, so those events agree on them. On teenager-mode pages, play,
 * play-time, finish, like and like-cancel events go to separate teen methods that take fewer
 * fields. reportPostPlayTime also reads and then overwrites the view model's
 * postPlayTimeDurationRecord, so its results depend on the order in which it is called.
 */
package com.bytedance.awemeopen.apps.framework.feed

import android.text.TextUtils
import android.view.MotionEvent
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.VideoEventRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedFragmentViewModel
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedFeedViewModel
import com.bytedance.awemeopen.apps.framework.feed.series.light.model.SeriesLightParameters
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg.DiggType
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.utils.alsoReportAwemeShouldNotNull
import com.bytedance.awemeopen.common.service.event.IEventReportService
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.series.SeriesItemEntity
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.infra.base.event.ParamsProvider
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.npth.AoExceptionReporter
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority
import java.math.BigDecimal
import kotlin.math.min
import kotlin.math.roundToInt

object AosEventReporter {

    /**
     * simpleName can be null, for example for anonymous classes, so the literal keeps a usable
     * tag; it tags the log and exception reports raised by the picture and video over events.
     */
    val TAG = AosEventReporter::class.simpleName ?: "AosEventReporter"

    /**
     * Values are sent through .name as the position field of the enter-personal-detail event, so
     * the lower-case constant names are the reported strings; renaming a constant changes the data
     * that is sent.
     */
    enum class EnterPersonalDetail {
        slide, click_avatar, click_name
    }

    /**
     * The .name of the chosen value is sent as the follow type by the follow, follow-show and
     * follow-cancel events, so renaming a constant changes the reported value.
     */
    enum class FollowType {
        from_group,
        from_profile,
        from_graphic
    }

    /**
     * A video without an author counts as not followed, so every caller gets a plain Boolean and
     * never a null.
     */
    fun isFollowing(aweme: Aweme): Boolean {
        return aweme.author?.isFollowing ?: false
    }

    /**
     * The returns inside let and run are non-local and leave this function directly; a null entity
     * reports false, and otherwise the check delegates to the Aweme overload.
     */
    fun isFollowing(data: FeedItemEntity?): Boolean {
        return data?.aweme?.let {
            return isFollowing(it)
        } ?: run {
            return false
        }
    }

    /**
     * Picks the host group id sent with most events. A non-empty gid on the video wins. Otherwise
     * the config's enterHostGid is used only when config.enterAid equals this video's aid, and
     * null is returned in every other case. Example: empty gid, aid "a1", enterAid "a1",
     * enterHostGid "h9" gives "h9"; the same with aid "a2" gives null. Callers that pass a null
     * config can only get the video's own gid, and they supply their own fallback with an elvis
     * operator.
     */
    fun getHostGroupId(aweme: Aweme, config: FeedPageConfig?): String? {
        // TextUtils.isEmpty treats null and "" the same way, so a missing gid and a blank gid both
        // take the fallback branch.
        return aweme.extra.ao_aweme_host_gid.let { ao_aweme_host_gid ->
            if (TextUtils.isEmpty(ao_aweme_host_gid)) {
                // 宿主 gid 为空时, 仅当当前视频就是进入时的视频才使用进入时带入的宿主 gid
                if (config != null && config.enterAid == aweme.aid) {
                    config.enterHostGid
                } else {
                    null
                }
            } else {
                ao_aweme_host_gid
            }
        }
    }

    /**
     * Only two values are produced: "2" when the entity is marked as a charge series and "1"
     * otherwise. The lock cover, chooser click and series play events send this value as the pay
     * type.
     */
    private fun getPayType(seriesItemEntity: SeriesItemEntity): String {
        if (seriesItemEntity.isChargeSeries){
            return "2"
        }
        return "1"
    }

    /**
     * The first two service slots are sent empty, the numeric series id is turned into a string,
     * and the service takes type before unlockedNum, which is the reverse of this method's
     * parameter order.
     */
    fun reportUnlockedResultLight(data: SeriesItemEntity,payType:String, status: String,unlockedNum:Int,type:Int) {
        AoServiceManager.get(IEventReportService::class.java).reportUnlockedResultLight("",
            "",data.seriesId.toString(),data.seriesName,payType,status,type,unlockedNum)
    }
    /**
     * Same event as the overload above, for callers that hold only the raw series id and name
     * instead of an entity.
     */
    fun reportUnlockedResultLight(seriesId:String,playletName:String,payType:String, status: String,unlockedNum:Int,type:Int) {
        AoServiceManager.get(IEventReportService::class.java).reportUnlockedResultLight("",
            "",seriesId,playletName,payType,status,type,unlockedNum)
    }

    /**
     * The enter method and ad type are fixed to "slide_down" and "draw", the same pair that the
     * entity-based draw-ad overload further down sends.
     */
    fun reportEnterAdPagerForSeriesLight(playletId:String,playletName:String) {
        AoServiceManager.get(IEventReportService::class.java).reportEnterAdPager("",
            playletId,playletName,"slide_down","draw")
    }

    /**
     * Straight pass-through in the service's own argument order; nothing is defaulted or derived
     * here.
     */
    fun reportPostAdCpm(authorOpenid:String,playletId:String,playletName:String,enterMethod:String,adType:String,adCategory:Int,duration:Int) {
        AoServiceManager.get(IEventReportService::class.java).reportPostAdCpm(authorOpenid,playletId,playletName,enterMethod,adType,adCategory,duration)
    }

    /**
     * The draw ad's form: [enterFrom] is the ad type ("draw") and [videoType] the ad source.
     * post_ad_cpm has no episode or video key, so [episodeId] and [videoId] are not sent. The
     * defaulted [playletName] keeps positional seven-argument calls on the overload above.
     */
    fun reportPostAdCpm(seriesId: String, episodeId: String, videoId: String, enterMethod: String, enterFrom: String,
                        videoType: Int, cpm: Int, playletName: String = "") {
        // Arguments map by position onto the first overload's slots: seriesId as playlet id,
        // enterFrom as ad type, videoType as ad category, and cpm in the last slot, with the
        // author open id sent empty.
        AoServiceManager.get(IEventReportService::class.java).reportPostAdCpm("", seriesId, playletName, enterMethod, enterFrom, videoType, cpm)
    }

    /** For the series events below. Series models carry no author, so author_openid goes out empty. */
    private fun seriesService() = AoServiceManager.get(IEventReportService::class.java)

    /** The chooser's tab label of the 30-episode segment holding [seq]: "1-30", "31-45" or "46". */
    private fun episodeTab(seq: Int, latest: Int): String {
        // Finds the first episode of the 30-episode segment. seq is made zero-based and floored at
        // 0, integer-divided by 30, scaled back up and made one-based again. Example: seq 47 gives
        // 46 / 30 = 1, so start is 31; seq 0 or any negative seq gives start 1.
        val start = (seq - 1).coerceAtLeast(0) / 30 * 30 + 1
        // Caps the segment at the latest episode. Example: start 31 with latest 45 gives end 45
        // and the label "31-45"; start 1 with latest 60 gives end 30.
        val end = min(start + 29, latest)
        // A single number is returned when the segment cannot span two episodes. Latest 31 with
        // seq 31 gives "31", and latest 0 gives end 0, which is below start 1, so the result is
        // "1".
        return if (end > start) "$start-$end" else "$start"
    }

    /** The shown episode, else the first loaded episode of the current series. */
    private fun currentSeriesItem(vm: SeriesFeedFeedViewModel): SeriesItemEntity? {
        // Returns null, and each caller then falls back to empty or zero fields, when the view
        // model has not loaded its list yet.
        val list = vm.dataList.value?.data ?: return null
        // getOrNull turns an out-of-range index into null. Ad entries are skipped in both lookups,
        // so an ad at the current index falls through to the first non-ad entry of the current
        // series, and null is returned when there is none.
        return list.getOrNull(vm.currentIndex)?.takeIf { !it.isAd }
            ?: list.firstOrNull { !it.isAd && it.seriesId == vm.currentSeriesId }
    }

    /** Reward ad shown from the lock cover, as its cpm event names it. */
    @Suppress("UNUSED_PARAMETER")
    fun reportEnterAdPager(params: SeriesGroupParameters, entity: SeriesItemEntity) {
        // The cover reward ad is reported with the fixed enter method "click_cover" and ad type
        // "stimulate", with the series id and name taken from the entity.
        seriesService().reportEnterAdPager("", entity.seriesId.toString(), entity.seriesName, "click_cover", "stimulate")
    }

    /** Draw ad between episodes; the series comes from [seriesEntity], else from [episodeEntity]. */
    fun reportEnterAdPager(seriesEntity: SeriesItemEntity?, episodeEntity: SeriesItemEntity) {
        // The elvis fallback lets the caller pass the episode next to the ad when no series entity
        // is at hand.
        val series = seriesEntity ?: episodeEntity
        // Uses the same "slide_down" and "draw" pair as reportEnterAdPagerForSeriesLight, so draw
        // ads report alike in both series views.
        seriesService().reportEnterAdPager("", series.seriesId.toString(), series.seriesName, "slide_down", "draw")
    }

    /** [status] "1" unlocked or "0" failed; the service takes the episode count before the cpm. */
    @Suppress("UNUSED_PARAMETER")
    fun reportUnlockedResult(params: SeriesGroupParameters, data: SeriesItemEntity, status: String, cpm: Int, episodeNum: Int) {
        // Values are reordered into the service's slots with an empty author, and the numeric
        // series id is turned into a string.
        seriesService().reportUnlockedResult("", data.seriesId.toString(), data.seriesName, status, episodeNum, cpm)
    }

    /** enter_method says how the locked episode was reached (playlet_enter, click_panel, slide_up). */
    fun reportLockeCoverShow(params: SeriesGroupParameters, data: SeriesItemEntity) {
        // The enter method is read from the view model at send time, so it must already hold the
        // way the current locked episode was reached.
        val vm = params.vm
        // latestSeq is narrowed with toInt, while the pay type comes from the episode entity
        // rather than from the view model.
        seriesService().reportLockeCoverShow("", data.episodeId.toString(), data.seriesId.toString(), data.seriesName,
            vm.sceneId(), data.latestSeq.toInt(), data.currentSeq, vm.lockViewShowEnterMethod, getPayType(data))
    }

    fun reportUnlockInOrder(vm: SeriesFeedFeedViewModel) {
        // The series id always comes from the view model, but the name depends on
        // currentSeriesItem and goes out as "" when no non-ad item is found.
        seriesService().reportUnlockInOrder("", vm.currentSeriesId.toString(), currentSeriesItem(vm)?.seriesName ?: "")
    }

    fun reportPlayletVideoButtonClick(vm: SeriesFeedFeedViewModel) {
        // Resolved once, so the name and the latest episode come from the same item.
        val item = currentSeriesItem(vm)
        // Without an item the latest count is sent as 0; the pay type here is read from the view
        // model, unlike the entity-based series events.
        seriesService().reportPlayletVideoButtonClick("", vm.currentSeriesId.toString(), item?.seriesName ?: "",
            vm.sceneId(), item?.latestSeq?.toInt() ?: 0, vm.getPayType())
    }

    /** [entity] is the episode picked in the chooser. */
    fun reportPlayletVideoClick(vm: SeriesFeedFeedViewModel, entity: SeriesItemEntity) {
        // Narrowed once and reused for both the latest field and the tab label.
        val latest = entity.latestSeq.toInt()
        // The tab is the chooser segment of the picked episode. Example: currentSeq 35 with latest
        // 60 gives (34 / 30) × 30 + 1 = 31, then min(60, 60), so the label is "31-60".
        seriesService().reportPlayletVideoClick("", entity.episodeId.toString(), entity.seriesId.toString(), entity.seriesName,
            latest, entity.currentSeq, vm.getPaymentStatus(), episodeTab(entity.currentSeq, latest), getPayType(entity))
    }

    /** The tab shown first is the one holding the current episode. */
    fun reportPlayletListShow(vm: SeriesFeedFeedViewModel) {
        val item = currentSeriesItem(vm)
        // A missing item gives latest 0, and episodeTab then returns "1" whatever seq is.
        val latest = item?.latestSeq?.toInt() ?: 0
        // Prefers the view model's position in the series when it is positive, then the item's own
        // seq, then 1. Example: currentSeqInSeries 0, item seq 12 and latest 20 give seq 12 and
        // the tab "1-20".
        val seq = vm.currentSeqInSeries.takeIf { it > 0 } ?: item?.currentSeq ?: 1
        // Series id from the view model and name from the resolved item, as in the other chooser
        // events.
        seriesService().reportPlayletListShow("", vm.currentSeriesId.toString(), item?.seriesName ?: "",
            latest, episodeTab(seq, latest), vm.getPayType())
    }

    /** enter_method is where the series was opened from (the page's enter method, or "recommend"). */
    fun reportPlayTimeSeries(params: SeriesGroupParameters, data: SeriesItemEntity, duration: Long) {
        // Both the scene id and the current enter method are read from the series view model that
        // the parameters carry.
        val vm = params.vm
        // The duration is passed through unchanged; the pay type comes from the episode entity
        // through getPayType.
        seriesService().reportPlayTimeSeries("", data.episodeId.toString(), data.seriesId.toString(), data.seriesName, vm.sceneId(),
            data.latestSeq.toInt(), data.currentSeq, vm.getPaymentStatus(), vm.getCurrentEnterMethod(), duration, getPayType(data))
    }

    fun reportVideoPlayForSeries(params: SeriesGroupParameters, data: SeriesItemEntity) {
        // Same field set as reportPlayTimeSeries without the duration.
        val vm = params.vm
        // Payment status and enter method are read from the view model when the call is made, not
        // when playback started.
        seriesService().reportVideoPlayForSeries("", data.episodeId.toString(), data.seriesId.toString(), data.seriesName, vm.sceneId(),
            data.latestSeq.toInt(), data.currentSeq, vm.getPaymentStatus(), vm.getCurrentEnterMethod(), getPayType(data))
    }

    fun reportVideoPlayFinishForSeries(params: SeriesGroupParameters, data: SeriesItemEntity) {
        // Same fields as the play event, so the start and finish of an episode can be paired by
        // episode id.
        val vm = params.vm
        // Sent in the same argument order as reportVideoPlayForSeries, only on the finish method
        // of the service.
        seriesService().reportVideoPlayFinishForSeries("", data.episodeId.toString(), data.seriesId.toString(), data.seriesName, vm.sceneId(),
            data.latestSeq.toInt(), data.currentSeq, vm.getPaymentStatus(), vm.getCurrentEnterMethod(), getPayType(data))
    }

    /** Light events send an empty author open id and author id, like reportUnlockedResultLight. */
    fun reportPlayTimeSeriesLight(params: SeriesLightParameters, data: SeriesItemEntity, duration: Long) {
        // Unlike the full-feed series events, pay type here comes from the view model's getPayType
        // and no enter method is sent.
        val vm = params.vm
        // The first two slots are the empty author open id and author id; the duration goes last.
        seriesService().reportPlayTimeSeriesLight("", "", data.episodeId.toString(), data.seriesId.toString(), data.seriesName,
            vm.sceneId(), data.latestSeq.toInt(), data.currentSeq, vm.getPaymentStatus(), vm.getPayType(), duration)
    }

    fun reportVideoPlayForSeriesLight(params: SeriesLightParameters, data: SeriesItemEntity) {
        // Uses the same light field set as the play-time event, without the duration.
        val vm = params.vm
        // latestSeq is narrowed with toInt, as in the full series events.
        seriesService().reportVideoPlayForSeriesLight("", "", data.episodeId.toString(), data.seriesId.toString(), data.seriesName,
            vm.sceneId(), data.latestSeq.toInt(), data.currentSeq, vm.getPaymentStatus(), vm.getPayType())
    }

    fun reportVideoPlayFinishForSeriesLight(params: SeriesLightParameters, data: SeriesItemEntity) {
        // Completes the light trio; the fields match reportVideoPlayForSeriesLight, so play and
        // finish can be paired by episode id.
        val vm = params.vm
        // Sent in the same argument order as reportVideoPlayForSeriesLight, only on the finish
        // method of the service.
        seriesService().reportVideoPlayFinishForSeriesLight("", "", data.episodeId.toString(), data.seriesId.toString(), data.seriesName,
            vm.sceneId(), data.latestSeq.toInt(), data.currentSeq, vm.getPaymentStatus(), vm.getPayType())
    }

    /**
     * True only for the item at index 0 that has never been attached, and only in the
     * "homepage_hot" scene; a null entity, any other index or any other scene gives false.
     */
    fun calculateIsFirst(sceneId: String, entity: FeedItemEntity?): Boolean {
        if (entity == null) {
            return false
        }
        return entity.index == 0 && entity.isAlreadyBeenAttached.not() && sceneId == "homepage_hot"
    }

    fun reportPostVideoPlay(feedGroupParameters: AosFeedGroupParameters, data: FeedItemEntity, eventRecorder: VideoEventRecorder) {
        // The scene id decides the from-group lookup below and is also sent as the first field.
        val sceneId: String = feedGroupParameters.vm.sceneId()
        var fromGroupId = ""
        // The from group id is filled only on the "others_homepage" scene, and only when the view
        // model really is the profile view model; a failed safe cast leaves it "".
        if (sceneId == "others_homepage") {
            val vm = feedGroupParameters.vm
            fromGroupId = ((vm as? AosUserProfileFeedFragmentViewModel)?.getFromGroupId()) ?: ""
        }
        // Page config supplies card mode, previous page and the host group id fallback.
        val config = feedGroupParameters.vm.pageConfig
        // Gson turns a null logPb into the string "null", while the impression id defaults to "".
        // The author's open id goes in the enterFrom slot, and sourceType is "origin" for host
        // videos and "sdk" otherwise.
        AoServiceManager.get(IEventReportService::class.java).reportPostVideoPlay(sceneId,
            data.aweme.aid,
            getHostGroupId(data.aweme, config) ?: "",
            data.aweme.logPb?.imprId ?: "",
            fromGroupId,
            GsonHolder.getGson().toJson(data.aweme.logPb),
            isFollowing(data.aweme),
            "detail",
            eventRecorder.isFirst,
            data.aweme.isAutoplay,
            isCardMode = config.isCardMode,
            enterFrom = data.aweme.author?.openId ?: "",
            previousPage = config.previousPage ?: "",
            sourceType = if (data.aweme.isHostVideo) "origin" else "sdk",
            startType = feedGroupParameters.vm.startType,
            hostRawData = data.aweme.hostRawData)
    }

    fun reportVideoPlay(feedGroupParameters: AosFeedGroupParameters, data: FeedItemEntity, eventRecorder: VideoEventRecorder) {
        val sceneId: String = feedGroupParameters.vm.sceneId()
        // hostEnterFrom is sent only by the full event; the teen event does not take it.
        val hostEnterFrom = feedGroupParameters.vm.pageConfig.hostEnterFrom
        var fromGroupId = ""
        if (sceneId == "others_homepage") {
            val vm = feedGroupParameters.vm
            fromGroupId = ((vm as? AosUserProfileFeedFragmentViewModel)?.getFromGroupId()) ?: ""
        }
        val config = feedGroupParameters.vm.pageConfig
        // Teenager pages get the reduced teen event with the author open id, ids, impression id,
        // from group id and autoplay flag, and no log data, follow state or card mode.
        if (config.isTeenagerModel) {
            AoServiceManager.get(IEventReportService::class.java).reportTeenagerVideoPlay(sceneId,
                    data.aweme.author?.openId ?: "",
                    data.aweme.aid,
                    getHostGroupId(data.aweme, config) ?: "",
                    data.aweme.logPb?.imprId ?: "",
                    fromGroupId,
                    data.aweme.isAutoplay
            )
        } else {
            // The full event also carries the exit-keep flag, the POI name and the POI info parsed
            // from the log extra; the search id comes from ao_recommend_info, with "" when absent.
            AoServiceManager.get(IEventReportService::class.java).reportVideoPlay(sceneId,
                data.aweme.aid,
                getHostGroupId(data.aweme, config) ?: "",
                data.aweme.logPb?.imprId ?: "",
                fromGroupId,
                GsonHolder.getGson().toJson(data.aweme.logPb),
                isFollowing(data.aweme),
                "detail",
                eventRecorder.isFirst,
                data.isExitKeepVideo,
                data.aweme.isAutoplay,
                isCardMode = config.isCardMode,
                previousPage = config.previousPage ?: "",
                sourceType = if (data.aweme.isHostVideo) "origin" else "sdk",
                enterFrom = data.aweme.author?.openId ?: "",
                hostEnterFrom = hostEnterFrom,
                poiName = data.aweme.anchorName, poiReportInfo = data.aweme.parsePoiReportInfoFromLogExtra(),
                logPbImprId = data.aweme.logPb?.imprId ?: "",
                searchId = data.aweme.extra.ao_recommend_info ?: "")
        }
    }

    fun reportPlayTime(feedGroupParameters: AosFeedGroupParameters,
                       data: FeedItemEntity,
                       playTime: Long,
                       pictureToVideo: Boolean = false,
                       poiReportInfo: String? = null) {
        // A zero play time sends nothing; any other value, negative ones included, goes on to the
        // service.
        if (playTime == 0L) {
            return
        }
        val sceneId: String = feedGroupParameters.vm.sceneId()
        // Only the full play-time event sends this value; the teen branch leaves it out.
        val hostEnterFrom: String = feedGroupParameters.vm.pageConfig.hostEnterFrom

        var fromGroupId = ""
        if (sceneId == "others_homepage") {
            val vm = feedGroupParameters.vm
            fromGroupId = ((vm as? AosUserProfileFeedFragmentViewModel)?.getFromGroupId()) ?: ""
        }

        val config = feedGroupParameters.vm.pageConfig
        // As in reportVideoPlay, teenager pages take the teen method with play time but no log
        // data or card mode.
        if (config.isTeenagerModel) {
            AoServiceManager.get(IEventReportService::class.java).reportTeenPlayTime(sceneId,
                data.aweme.author?.openId ?: "",
                data.aweme.aid,
                getHostGroupId(data.aweme, config) ?: "",
                data.aweme.logPb?.imprId ?: "",
                playTime,
                fromGroupId,
                data.aweme.isAutoplay
            )
        } else {
            // poiReportInfo is passed through only on this branch, so a null from the caller
            // reaches the service as null.
            AoServiceManager.get(IEventReportService::class.java).reportPlayTime(sceneId,
                data.aweme.aid,
                getHostGroupId(data.aweme, config) ?: "",
                playTime,
                data.aweme.logPb?.imprId ?: "",
                fromGroupId,
                GsonHolder.getGson().toJson(data.aweme.logPb),
                isFollowing(data.aweme),
                data.aweme.isAutoplay,
                isCardMode = config.isCardMode,
                previousPage = config.previousPage ?: "",
                sourceType = if (data.aweme.isHostVideo) "origin" else "sdk",
                enterFrom = data.aweme.author?.openId ?: "",
                hostEnterFrom = hostEnterFrom,
                logPbImprId = data.aweme.logPb?.imprId ?: "",
                searchId = data.aweme.extra.ao_recommend_info ?: "",
                poiReportInfo = poiReportInfo
            )
        }
    }

    fun reportPostPlayTime(feedGroupParameters: AosFeedGroupParameters, data: FeedItemEntity, pictureToVideo: Boolean = false) {
        val sceneId: String = feedGroupParameters.vm.sceneId()
        var fromGroupId = ""
        if (sceneId == "others_homepage") {
            val vm = feedGroupParameters.vm
            fromGroupId = ((vm as? AosUserProfileFeedFragmentViewModel)?.getFromGroupId()) ?: ""
        }
        // 尚未记录过上报时间时取 vm 的时长, 否则取距上次上报的间隔
        val playTime: Long = if (feedGroupParameters.vm.postPlayTimeDurationRecord == 0L) {
            // The first report after the record is reset to 0 uses the view model's own duration.
            feedGroupParameters.vm.getDuration()
        } else {
            System.currentTimeMillis() - feedGroupParameters.vm.postPlayTimeDurationRecord
        }
        // The stamp is written only after the interval has been measured, so each report covers
        // the time since the previous one. Example: the record is 0, so getDuration() gives 8000
        // and the record becomes T; a call at T + 5000 then reports 5000.
        feedGroupParameters.vm.postPlayTimeDurationRecord = System.currentTimeMillis()

        val config = feedGroupParameters.vm.pageConfig
        // Sent positionally: empty strings and false fill the service slots this event leaves
        // unset, the view model's overType is passed through, and the last argument is the video
        // duration divided by 1000 and turned into a string.
        AoServiceManager.get(IEventReportService::class.java).reportPostPlayTime(sceneId,
            data.aweme.aid,
            getHostGroupId(data.aweme, config) ?: "",
            playTime,
            data.aweme.logPb?.imprId ?: "",
            fromGroupId,
            GsonHolder.getGson().toJson(data.aweme.logPb),
            isFollowing(data.aweme),
            "",
            data.aweme.isAutoplay,
            "",
            false,
            null,
            data.aweme.author?.openId ?: "",
            config.previousPage ?: "",
            if (data.aweme.isHostVideo) "origin" else "sdk",
            feedGroupParameters.vm.overType,
            data.aweme.hostRawData,
            (data.aweme.duration / 1000).toString()
        )
    }

    fun reportVideoPlayFinish(feedGroupParameters: AosFeedGroupParameters, feedItemEntity: FeedItemEntity) {
        // Alias that lets the body read like the other play events.
        val data = feedItemEntity
        val sceneId: String = feedGroupParameters.vm.sceneId()
        var fromGroupId = ""
        if (sceneId == "others_homepage") {
            val vm = feedGroupParameters.vm
            fromGroupId = ((vm as? AosUserProfileFeedFragmentViewModel)?.getFromGroupId()) ?: ""
        }
        val config = feedGroupParameters.vm.pageConfig
        // Teenager pages again get the reduced teen finish event with the author open id.
        if (config.isTeenagerModel) {
            AoServiceManager.get(IEventReportService::class.java).reportTeenVideoPlayFinish(
                sceneId,
                data.aweme.author?.openId ?: "",
                data.aweme.aid,
                getHostGroupId(data.aweme, config) ?: "",
                data.aweme.logPb?.imprId ?: "",
                fromGroupId,
                data.aweme.isAutoplay
            )
        } else {
            // Card mode is passed positionally, while the remaining fields are named.
            AoServiceManager.get(IEventReportService::class.java).reportVideoPlayFinish(sceneId,
                data.aweme.aid,
                getHostGroupId(data.aweme, config) ?: "",
                data.aweme.logPb?.imprId ?: "",
                fromGroupId,
                data.isExitKeepVideo,
                data.aweme.isAutoplay,
                config.isCardMode,
                enterFrom = data.aweme.author?.openId ?: "",
                previousPage = config.previousPage ?: "",
                sourceType = if (data.aweme.isHostVideo) "origin" else "sdk",
                logPbImprId = data.aweme.logPb?.imprId ?: "",
                searchId = data.aweme.extra.ao_recommend_info ?: "",
            )
        }
    }

    /**
     * Picture sets report their progress through the video-over event, using picture index and
     * total instead of play position; the index is how many distinct pictures were seen.
     */
    fun reportPictureVideoOver(feedGroupParameters: AosFeedGroupParameters, feedItemEntity: FeedItemEntity, eventRecorder: VideoEventRecorder, alreadySeePhotoCount: Int, totalCount: Int) {
        val data = feedItemEntity
        // The index sent is the count of distinct pictures seen, not the position of the picture
        // on screen.
        val index = alreadySeePhotoCount
        val total = totalCount
        val sceneId: String = feedGroupParameters.vm.sceneId()
        // Time spent on the set as the recorder measures it; the single-picture rule below uses
        // it.
        val videoDuration = eventRecorder.totalPlayTimeInRealtime
        // A zero total is reported as a p0 custom exception and sends no event; otherwise index /
        // total would be NaN or infinite, and roundToInt throws on NaN.
        if (total == 0) {
            AoExceptionReporter.reportCustomException(ErrorPriority.p0, TAG, "reportPictureVideoOver", "picCount=0")
            return
        }
        // A one-picture set counts as finished once its play time is above 4000, while a larger
        // set is finished once every picture has been seen.
        val over_stay_end = if (total == 1) videoDuration > 4000 else index >= total

        //滑动百分比
        val start_show_pecent = index.toFloat() / total * 100
        // Rounds to a whole percent and caps it at 100. Example: index 2 of 3 gives 66.67, which
        // rounds to 67; index 5 of 3 gives 166.67, which is capped at 100.
        val played_percent = min(start_show_pecent.roundToInt().toFloat(), 100f).toDouble()

        // The completion count the recorder keeps is sent as the play count.
        val playCount = eventRecorder.completeTimes
        var fromGroupId = ""
        if (sceneId == "others_homepage") {
            val vm = feedGroupParameters.vm
            fromGroupId = ((vm as? AosUserProfileFeedFragmentViewModel)?.getFromGroupId()) ?: ""
        }
        val config = feedGroupParameters.vm.pageConfig
        // This event shares the video-over method; the finished flag is sent as 1f or 0f in the
        // start-show slot, played duration is null, and index and total fill the slots the video
        // form leaves null.
        AoServiceManager.get(IEventReportService::class.java).reportVideoOver(sceneId,
            config.hostEnterFrom,
            data.aweme.aid,
            getHostGroupId(data.aweme, config) ?: "",
            data.aweme.logPb?.imprId ?: "",
            fromGroupId,
            GsonHolder.getGson().toJson(data.aweme.logPb),
            isFollowing(data.aweme),
            "detail",
            played_percent,
            (if (over_stay_end) 1 else 0).toFloat(),
            videoDuration,
            null,
            playCount,
            eventRecorder.isFirst,
            data.aweme.isAutoplay,
            index,
            total,
            data.aweme.extra.ao_group_source
        )
    }

    fun reportVideoOver(feedGroupParameters: AosFeedGroupParameters,
                        data: FeedItemEntity,
                        eventRecorder: VideoEventRecorder) {
        val sceneId: String = feedGroupParameters.vm.sceneId()
        // Numerator of the played ratio below; it is also sent as its own field.
        val videoDuration = eventRecorder.totalPlayTimeInRealtime
        // A missing video or video length becomes 0 and takes the early return below.
        val videoLength = data.aweme.video?.videoLength ?: 0.alsoReportAwemeShouldNotNull()
        // Without this guard, BigDecimal.divide would throw ArithmeticException on a zero divisor;
        // the event is only logged and not sent.
        if (videoLength == 0) {
            AoLogger.e(TAG, "video length 0!")
            return
        }
        // Ratio of play time to video length, kept to two decimals with half-up rounding. Example:
        // 12345 / 10000 = 1.2345, which gives 1.23; 4500 / 10000 gives 0.45.
        val playedDuration = BigDecimal(videoDuration).divide(BigDecimal(videoLength), 2, BigDecimal.ROUND_HALF_UP).toFloat()

        // A video finished at least once always reports 1; otherwise the ratio is the current
        // position over the length, so position 3000 of 10000 gives 0.3.
        val start_show_pecent = if (eventRecorder.completeTimes > 0) 1F else 1.0f * feedGroupParameters.vm.currentPosition / videoLength
        // The ratio becomes a whole percent capped at 100: 0.45 gives 45, and 1.23 gives 123,
        // which is capped at 100.
        val played_percent = Math.min((100 * playedDuration).roundToInt().toFloat(), 100f).toDouble()
        val playCount = eventRecorder.completeTimes

        var fromGroupId = ""
        if (sceneId == "others_homepage") {
            val vm = feedGroupParameters.vm
            fromGroupId = ((vm as? AosUserProfileFeedFragmentViewModel)?.getFromGroupId()) ?: ""
        }
        val config = feedGroupParameters.vm.pageConfig
        // The picture index and total are sent as null, which tells this form apart from the
        // picture-set form.
        AoServiceManager.get(IEventReportService::class.java).reportVideoOver(sceneId,
            config.hostEnterFrom,
            data.aweme.aid,
            getHostGroupId(data.aweme, config) ?: "",
            data.aweme.logPb?.imprId ?: "",
            fromGroupId,
            GsonHolder.getGson().toJson(data.aweme.logPb),
            isFollowing(data.aweme),
            "detail",
            played_percent,
            start_show_pecent,
            videoDuration,
            playedDuration,
            playCount,
            eventRecorder.isFirst,
            data.aweme.isAutoplay,
            null,
            null,
            data.aweme.extra.ao_group_source
        )
    }

    fun reportLike(vm: FeedCardVMInterface, data: FeedItemEntity, diggType: DiggType) {
        // Card mode, previous page and the host group id fallback all come from the view model's
        // page config.
        val config = vm.pageConfig
        // On teenager pages the from group id is worked out only inside this branch, and the dig
        // type is ignored.
        if (config.isTeenagerModel) {
            var fromGroupId = ""
            if (vm.sceneId() == "others_homepage") {
                fromGroupId = ((vm as? AosUserProfileFeedFragmentViewModel)?.getFromGroupId()) ?: ""
            }
            AoServiceManager.get(IEventReportService::class.java).reportTeenLike(vm.sceneId(),
                data.aweme.author?.openId ?: "",
                data.aweme.aid,
                getHostGroupId(data.aweme, config) ?: "",
                data.aweme.logPb?.imprId ?: "",
                fromGroupId
            )
        } else {
            // The when is exhaustive over DiggType with no else branch, so adding a dig type will
            // not compile until it is given an enter method here.
            val enterMethod = when (diggType) {
                DiggType.from_click_right_bar -> "detail_bottom_bar" //点击右侧bar的爱心
                DiggType.from_double_click_video -> "double_like" //双击
            }
            // The from group id is not sent by the full like event, only by the teen one.
            AoServiceManager.get(IEventReportService::class.java).reportLike(vm.sceneId(),
                data.aweme.aid,
                getHostGroupId(data.aweme, config) ?: "",
                data.aweme.logPb?.imprId ?: "",
                GsonHolder.getGson().toJson(data.aweme.logPb),
                enterMethod,
                isFollowing(data.aweme),
                data.aweme.isAutoplay,
                config.isCardMode,
                hostRawData = data.aweme.hostRawData,
                enterFrom = data.aweme.author?.openId ?: "",
                previousPage = config.previousPage ?: "",
                sourceType = if (data.aweme.isHostVideo) "origin" else "sdk",
                hostEnterFrom = config.hostEnterFrom,
            )
        }
    }

    fun reportLikeCancel(vm: FeedCardVMInterface, data: FeedItemEntity) {
        val config = vm.pageConfig
        // Mirrors reportLike: the teen branch computes the from group id and the full branch sends
        // log data and card mode.
        if (config.isTeenagerModel) {
            var fromGroupId: String = ""
            if (vm.sceneId() == "others_homepage") {
                fromGroupId = ((vm as? AosUserProfileFeedFragmentViewModel)?.getFromGroupId()) ?: ""
            }
            AoServiceManager.get(IEventReportService::class.java).reportTeenLikeCancel(vm.sceneId(),
                data.aweme.author?.openId ?: "",
                data.aweme.aid,
                getHostGroupId(data.aweme, config) ?: "",
                data.aweme.logPb?.imprId ?: "",
                fromGroupId
            )
        } else {
            // No enter method is sent for a cancel, unlike the like event.
            AoServiceManager.get(IEventReportService::class.java).reportLikeCancel(vm.sceneId(),
                data.aweme.aid,
                getHostGroupId(data.aweme, config) ?: "",
                data.aweme.logPb?.imprId ?: "",
                GsonHolder.getGson().toJson(data.aweme.logPb),
                isFollowing(data.aweme),
                data.aweme.isAutoplay,
                config.isCardMode,
                hostRawData = data.aweme.hostRawData,
                enterFrom = data.aweme.author?.openId ?: "",
                previousPage = config.previousPage ?: "",
                sourceType = if (data.aweme.isHostVideo) "origin" else "sdk",
            )
        }
    }

    fun reportClickCommentButton(vm: FeedCardVMInterface, data: FeedItemEntity) {
        // There is no teenager branch, so this event takes the full field set on every page.
        AoServiceManager.get(IEventReportService::class.java).reportClickCommentButton(
            vm.sceneId(),
            data.aweme.author?.openId ?: "",
            data.aweme.aid,
            getHostGroupId(data.aweme, vm.pageConfig) ?: "",
            data.aweme.logPb?.imprId ?: "",
            GsonHolder.getGson().toJson(data.aweme.logPb),
            isFollowing(data.aweme),
            vm.pageConfig.isCardMode,
            hostRawData = data.aweme.hostRawData,
            sourceType = if (data.aweme.isHostVideo) "origin" else "sdk",
            previousPage = vm.pageConfig.previousPage ?: "",
            hostEnterFrom = vm.pageConfig.hostEnterFrom
        )
    }

    fun reportCommentEvent(
            eventName : String,
            params : Map<String,Any?>?,
            imprId: String? = null,
            paramsProvider : ParamsProvider? = null
    ){
        // Pass-through; the optional impression id and params provider default to null.
        AoServiceManager.get(IEventReportService::class.java).reportCommentEvent(eventName, params,imprId,paramsProvider)
    }

    fun reportFollow(sceneId: String?, imprId: String?, authorOpenId: String?, groupId: String?, hostGroupId: String?,
                     logPb: String, following: Boolean, isHotVideo: Boolean, isAutoPlay: Boolean, followType: FollowType, previousPage: String?) {
        // Nullable ids become "", the author open id goes second, autoplay is sent before the
        // hot-video flag, and the extra service slot is null.
        AoServiceManager.get(IEventReportService::class.java).reportFollow(
            sceneId ?: "",
            authorOpenId ?: "",
            groupId ?: "",
            hostGroupId ?: "",
            imprId ?: "",
            logPb,
            following,
            followType.name,
            isAutoPlay,
            isHotVideo,
            null,
            previousPage ?: ""
        )
    }

    fun reportFollowShow(
        sceneId: String?,
        enterFrom: String?,
        aweme: Aweme?,
        followType: FollowType,
        previousPage: String?,
    ){
        // A null video sends nothing.
        aweme ?: return
        // The follow state is read from the video at call time, so it shows the state before or
        // after the follow, depending on when the caller reports it.
        AoServiceManager.get(IEventReportService::class.java).reportFollowShow(
            sceneId ?: "",
            aweme.author?.openId ?: "",
            aweme.aid,
            getHostGroupId(aweme,null) ?: enterFrom ?: "",
            aweme.logPb?.imprId ?: "",
            getLogPb(aweme),
            isFollowing(aweme),
            followType.name,
            previousPage = previousPage ?: "",
            sourceTypeStr = if (aweme.isHostVideo) "origin" else "sdk",
            hostRawData = aweme.hostRawData,
        )
    }

    fun reportFollow(
        sceneId: String?,
        enterMethod: String?,
        enterFrom: String?,
        aweme: Aweme?,
        followType: FollowType,
        previousPage: String?,
        isHotVideo: Boolean = false,
    ){
        // A null video sends nothing.
        aweme ?: return
        // enterMethod may be null and is passed through as it is, while the host group id falls
        // back to enterFrom as in reportFollowShow.
        AoServiceManager.get(IEventReportService::class.java).reportFollow(
            sceneId ?: "",
            aweme.author?.openId ?: "",
            aweme.aid,
            getHostGroupId(aweme, null) ?: enterFrom ?: "",
            aweme.logPb?.imprId ?: "",
            getLogPb(aweme),
            isFollowing(aweme),
            followType.name,
            aweme.isAutoplay,
            isHotVideo,
            previousPage = previousPage ?: "",
            sourceTypeStr = if (aweme.isHostVideo) "origin" else "sdk",
            hostRawData = aweme.hostRawData,
            enterMethod = enterMethod
        )
    }

    fun reportFollowCancel(sceneId: String?, imprId: String?, authorOpenId: String?, groupId: String?, hostGroupId: String?,
                           logPb: String, following: Boolean, isHotVideo: Boolean = false, followType: FollowType, previousPage: String? = "") {
        // The autoplay flag is fixed at false, source type and host raw data are sent empty, and
        // authorOpenId fills the enterFrom slot.
        AoServiceManager.get(IEventReportService::class.java).reportFollowCancel(sceneId ?: "",
            groupId ?: "",
            hostGroupId ?: "",
            imprId ?: "",
            logPb,
            following,
            followType.name,
            false,
            isHotVideo,
            enterFrom = authorOpenId ?: "",
            previousPage = previousPage ?: "",
            sourceTypeStr = "",
            hostRawData = "")
    }

    fun reportFollowCancel(sceneId: String, aweme: Aweme?, followType: FollowType, isHotVideo: Boolean, previousPage: String? = "") {
        // A null video sends nothing.
        aweme ?: return
        // The host group id is the raw ao_aweme_host_gid without getHostGroupId's entry fallback,
        // so an empty gid is sent as it is and a null one becomes "".
        AoServiceManager.get(IEventReportService::class.java).reportFollowCancel(sceneId,
            aweme.aid,
            aweme.extra.ao_aweme_host_gid ?: "",
            aweme.logPb?.imprId ?: "",
            getLogPb(aweme),
            isFollowing(aweme),
            followType.name,
            aweme.isAutoplay,
            isHotVideo,
            enterFrom = aweme.author?.openId ?: "",
            previousPage = previousPage ?: "",
            sourceTypeStr = if (aweme.isHostVideo) "origin" else "sdk",
            hostRawData = aweme.hostRawData)
    }

    /**
     * Gson output of the video's log data; a null logPb gives the string "null".
     */
    private fun getLogPb(aweme: Aweme): String {
        return GsonHolder.getGson().toJson(aweme.logPb)
    }

    fun reportChangeSpeedGuideShow(feedGroupParameters: AosFeedGroupParameters, data: FeedItemEntity) {
        val sceneId = feedGroupParameters.vm.sceneId()
        // Only the scene id and the author open id are sent for the speed guide.
        AoServiceManager.get(IEventReportService::class.java).reportChangeSpeedGuideShow(sceneId,data.aweme.author?.openId ?: "")
    }

    fun reportChangeSpeedGuideUse(feedGroupParameters: AosFeedGroupParameters, data: FeedItemEntity) {
        val sceneId = feedGroupParameters.vm.sceneId()
        // Same two fields as the guide-show event.
        AoServiceManager.get(IEventReportService::class.java).reportChangeSpeedGuideUse(sceneId,data.aweme.author?.openId ?: "")
    }

    fun reportChangeSpeedMode(parameters: AosFeedGroupParameters?, item: FeedItemEntity?, enterMethod: String, speed: Float, isCardMode: Boolean, speedMethod: String, speedPosition: String) {
        // Null parameters give an empty scene id and a null config, so the host group id can only
        // come from the video itself.
        val sceneId = parameters?.vm?.sceneId() ?: ""
        val feedPageConfig: FeedPageConfig? = parameters?.vm?.pageConfig
        // Returns without reporting when the item is null.
        val aweme = item?.aweme ?: return
        // The enter method, speed method, position and card mode all come from the caller; this
        // method derives none of them.
        AoServiceManager.get(IEventReportService::class.java).reportChangeSpeedMode(
            sceneId,
            aweme.author?.openId ?: "",
            aweme.aid,
            getHostGroupId(aweme, feedPageConfig) ?: "",
            aweme.logPb?.imprId ?: "",
            getLogPb(item.aweme),
            isFollowing(item),
            enterMethod,
            speedMethod,
            speedPosition,
            speed,
            isCardMode
        )
    }

    fun reportSpeedModePlayTime(parameters: AosFeedGroupParameters?, item: FeedItemEntity?, enterMethod: String, speed: Float, playTime: Long) {
        val sceneId = parameters?.vm?.sceneId() ?: ""
        val feedPageConfig: FeedPageConfig? = parameters?.vm?.pageConfig
        // Returns without reporting when the item is null.
        val aweme = item?.aweme ?: return
        // Speed method and position are fixed to "click" and "long_press_panel", so this method
        // suits only long-press panel speed changes.
        AoServiceManager.get(IEventReportService::class.java).reportSpeedModePlayTime(
            sceneId,
            aweme.author?.openId ?: "",
            aweme.aid,
            getHostGroupId(aweme, feedPageConfig) ?: "",
            aweme.logPb?.imprId ?: "",
            getLogPb(item.aweme),
            isFollowing(item),
            enterMethod,
            "click",
            "long_press_panel",
            speed,
            playTime
        )
    }

    fun reportAutoSlideStatus(sceneId: String?, pageConfig: FeedPageConfig, item: FeedItemEntity?, success: Boolean, count:Int ,
                              needComment: Boolean, slideMode: String) {
        // A null item sends nothing; the scene id defaults to "".
        val aweme = item?.aweme ?: return
        AoServiceManager.get(IEventReportService::class.java).reportAutoSlideStatus(sceneId ?: "",
            aweme.author?.openId ?: "",
            aweme.aid,
            getHostGroupId(aweme, pageConfig) ?: "",
            aweme.logPb?.imprId ?: "",
            getLogPb(item.aweme),
            success, count, needComment, slideMode)
    }

    fun reportAutoPlayShow(feedGroupParameters: AosFeedGroupParameters?, item: FeedItemEntity?, enterMethod: String,
                           showType: String) {
        val sceneId = feedGroupParameters?.vm?.sceneId() ?: ""
        // Stays null when the parameters are null, so getHostGroupId then skips the entry-video
        // fallback.
        var feedPageConfig: FeedPageConfig? = null
        feedGroupParameters?.vm?.let { feedCardVMInterface ->
            feedPageConfig = feedCardVMInterface.pageConfig
        }
        // The null-item return comes after the scene and config are read, so those reads run even
        // when nothing is sent.
        val aweme = item?.aweme ?: return

        AoServiceManager.get(IEventReportService::class.java).reportAutoPlayShow(
            sceneId,
            aweme.author?.openId ?: "",
            aweme.aid,
            getHostGroupId(aweme, feedPageConfig) ?: "",
            aweme.logPb?.imprId ?: "",
            getLogPb(aweme),
            isFollowing(item),
            enterMethod, showType
        )
    }

    fun reportAutoPlayClick(feedGroupParameters: AosFeedGroupParameters, data: FeedItemEntity, enterMethod: String,
                            showType: String) {
        // Same field set as reportAutoPlayShow, for callers that always have parameters and data.
        val sceneId = feedGroupParameters.vm.sceneId()
        val feedPageConfig: FeedPageConfig = feedGroupParameters.vm.pageConfig
        val aweme = data.aweme
        AoServiceManager.get(IEventReportService::class.java).reportAutoPlayClick(
            sceneId,
            aweme.author?.openId ?: "",
            aweme.aid,
            getHostGroupId(aweme, feedPageConfig) ?: "",
            aweme.logPb?.imprId ?: "",
            getLogPb(aweme),
            isFollowing(data),
            enterMethod, showType
        )
    }

    fun reportGuideComponentClick(feedCardVM: FeedCardVMInterface?, item: FeedItemEntity?, component_type: String,
                                  content_id: String,
                                  click_area: String, currentIndex: Int, total: Int) {

        // The scene id is "" without a view model, which also skips the from-group lookup.
        val sceneId = feedCardVM?.sceneId() ?: ""
        var fromGroupId: String = ""
        if (sceneId == "others_homepage") {
            val vm = feedCardVM
            fromGroupId = ((vm as? AosUserProfileFeedFragmentViewModel)?.getFromGroupId()) ?: ""
        }
        // A null item sends nothing; unlike most events, the component events send no host group
        // id.
        val aweme = item?.aweme ?: return
        // Click area and the component's index and total are passed as given; the source type
        // follows the host-video flag.
        AoServiceManager.get(IEventReportService::class.java).reportGuideComponentClick(sceneId,
            aweme.author?.openId ?: "",
            aweme.aid,
            aweme.logPb?.imprId ?: "",
            getLogPb(item.aweme),
            if (aweme.isHostVideo) "origin" else "sdk",
            feedCardVM?.pageConfig?.previousPage ?: "",
            fromGroupId,
            component_type, content_id, currentIndex, total, click_area, aweme.hostRawData)
    }

    fun reportGuideComponentShow(feedCardVM: FeedCardVMInterface?, item: FeedItemEntity?, from_group_id: String,
                                 component_type: String,
                                 content_id: String, currentIndex: Int, total: Int) {
        // The scene id falls back to "" and then decides the from-group lookup, as in the click
        // event.
        val sceneId = feedCardVM?.sceneId() ?: ""
        var fromGroupId: String = ""
        if (sceneId == "others_homepage") {
            val vm = feedCardVM
            fromGroupId = ((vm as? AosUserProfileFeedFragmentViewModel)?.getFromGroupId()) ?: ""
        }
        val feedPageConfig: FeedPageConfig? = feedCardVM?.pageConfig
        // A null item sends nothing.
        val aweme = item?.aweme ?: return
        // The from group id sent is the one this method derives from the scene, placed before the
        // component fields.
        AoServiceManager.get(IEventReportService::class.java).reportGuideComponentShow(sceneId,
            aweme.author?.openId ?: "",
            aweme.aid,
            aweme.logPb?.imprId ?: "",
            getLogPb(item.aweme),
            if (aweme.isHostVideo) "origin" else "sdk",
            feedPageConfig?.previousPage ?: "",
            fromGroupId,
            component_type, content_id, currentIndex, total, aweme.hostRawData)
    }

    fun reportTopBarShow(feedCardVM: FeedCardVMInterface?, item: FeedItemEntity?, function_name: String) {
        val sceneId = feedCardVM?.sceneId() ?: ""
        // A null item sends nothing; the top bar events send no host group id and no follow state.
        val aweme = item?.aweme ?: return
        // The function name identifies which top-bar entry was shown.
        AoServiceManager.get(IEventReportService::class.java).reportTopBarShow(sceneId,
            aweme.author?.openId ?: "",
            aweme.aid,
            aweme.logPb?.imprId ?: "",
            getLogPb(item.aweme),
            if (item.aweme.isHostVideo) "origin" else "sdk",
            feedCardVM?.pageConfig?.previousPage ?: "",
            function_name
        )
    }

    fun reportTopBarClick(feedCardVM: FeedCardVMInterface?, item: FeedItemEntity?, function_name: String) {
        val sceneId = feedCardVM?.sceneId() ?: ""
        val feedPageConfig: FeedPageConfig? = feedCardVM?.pageConfig
        // A null item sends nothing.
        val aweme = item?.aweme ?: return
        val isHostVideo = aweme.isHostVideo
        // Same fields as reportTopBarShow, sent to the click method.
        AoServiceManager.get(IEventReportService::class.java).reportTopBarClick(sceneId,
                aweme.author?.openId ?: "",
                aweme.aid,
                aweme.logPb?.imprId ?: "",
                getLogPb(item.aweme),
                if (isHostVideo) "origin" else "sdk",
                feedPageConfig?.previousPage ?: "",
                function_name
        )
    }

    fun reportBottomBarShow(feedCardVM: FeedCardVMInterface?, item: FeedItemEntity?, bar_name: String,
                            bar_type: String, topic_id: String, topic_name: String) {
        val sceneId = feedCardVM?.sceneId() ?: ""
        val feedPageConfig: FeedPageConfig? = feedCardVM?.pageConfig
        // A null item sends nothing.
        val aweme = item?.aweme ?: return
        val isHostVideo = aweme.isHostVideo
        // The bar name, type and topic fields are passed through as given, followed by the host
        // raw data.
        AoServiceManager.get(IEventReportService::class.java).reportBottomBarShow(sceneId,
                aweme.author?.openId ?: "",
                aweme.aid,
                aweme.logPb?.imprId ?: "",
                getLogPb(item.aweme),
                if (isHostVideo) "origin" else "sdk",
                feedPageConfig?.previousPage ?: "",
                bar_name, bar_type, topic_id, topic_name, aweme.hostRawData)
    }

    fun reportBottomBarClick(feedCardVM: FeedCardVMInterface?, item: FeedItemEntity?, bar_name: String,
                             bar_type: String, topic_id: String, topic_name: String) {
        val sceneId = feedCardVM?.sceneId() ?: ""
        val feedPageConfig: FeedPageConfig? = feedCardVM?.pageConfig
        // A null item sends nothing.
        val aweme = item?.aweme ?: return
        val isHostVideo = aweme.isHostVideo
        // Same fields as reportBottomBarShow, sent to the click method.
        AoServiceManager.get(IEventReportService::class.java).reportBottomBarClick(sceneId,
                aweme.author?.openId ?: "",
                aweme.aid,
                aweme.logPb?.imprId ?: "",
                getLogPb(item.aweme),
                if (isHostVideo) "origin" else "sdk",
                feedPageConfig?.previousPage ?: "",
                bar_name, bar_type, topic_id, topic_name, aweme.hostRawData)
    }

    fun reportReport(feedGroupParameters: AosFeedGroupParameters, data: FeedItemEntity, enterMethod: String) {
        val sceneId = feedGroupParameters.vm.sceneId()
        val config = feedGroupParameters.vm.pageConfig
        // The report action carries the caller's enter method along with card mode, source type
        // and host enter-from.
        AoServiceManager.get(IEventReportService::class.java).reportReport(sceneId,
            data.aweme.author?.openId ?: "",
            data.aweme.aid,
            getHostGroupId(data.aweme, config) ?: "",
            data.aweme.logPb?.imprId ?: "",
            getLogPb(data.aweme),
            isFollowing(data),
            config.isCardMode,
            enterMethod,
            hostRawData = data.aweme.hostRawData,
            sourceType = if (data.aweme.isHostVideo) "origin" else "sdk",
            previousPage = config.previousPage ?: "",
            hostEnterFrom = config.hostEnterFrom
        )
    }

    fun reportDislike(feedGroupParameters: AosFeedGroupParameters, aweme: Aweme?, enterMethod: String) {
        // A null video sends nothing.
        aweme ?: return
        val sceneId = feedGroupParameters.vm.sceneId()
        val config = feedGroupParameters.vm.pageConfig
        // Source type is passed by position here, before the enter method, unlike the named form
        // in reportReport.
        AoServiceManager.get(IEventReportService::class.java).reportDislike(sceneId,
            aweme.author?.openId ?: "",
            aweme.aid,
            getHostGroupId(aweme, config) ?: "",
            aweme.logPb?.imprId ?: "",
            getLogPb(aweme),
            isFollowing(aweme),
            config.isCardMode,
            if (aweme.isHostVideo) "origin" else "sdk",
            enterMethod,
            hostRawData = aweme.hostRawData,
            previousPage = config.previousPage ?: "",
            hostEnterFrom = config.hostEnterFrom
        )
    }

    fun reportCardDislike(groupId: String,imprId: String,authorOpenId: String,eventPage: String,cardType: String) {
        // Pass-through in the service's order.
        AoServiceManager.get(IEventReportService::class.java).reportCardDislike(groupId,imprId,authorOpenId,eventPage,cardType)
    }

    fun reportEnterPersonalDetail(sceneId: String, previousPage: String?, aweme: Aweme, eventPage: String?, enterMethod: String, toUserId: String,
                                  position: EnterPersonalDetail, poiReportInfo: String? = "", isCardMode: Boolean = false, logExtra: String?) {
        // The host group id falls back to eventPage, the position is sent as the enum's name, and
        // a null poiReportInfo becomes "".
        AoServiceManager.get(IEventReportService::class.java).reportEnterPersonalDetail(sceneId,
            enterMethod,
            aweme.aid,
            getHostGroupId(aweme, null) ?: eventPage ?: "",
            toUserId,
            aweme.logPb?.imprId ?: "",
            getLogPb(aweme),
            isFollowing(aweme),
            isCardMode,
            position.name,
            hostRawData = aweme.hostRawData,
            enterFrom = aweme.author?.openId ?: "",
            poiReportInfo = poiReportInfo ?: "",
            sourceType = if (aweme.isHostVideo) "origin" else "sdk",
            previousPage = previousPage,
            logExtra = logExtra)
    }

    fun reportEnterPersonalDetailBySlide(enterFrom: String, previousPage: String?, eventPage: String?, data: FeedItemEntity,
                                        toUserId: String, imprId: String?, poiReportInfo: String? = "", logExtra: String?) {
        // Fixed "slide_left" enter method, card mode false and position "slide"; the impression id
        // comes from the caller, not from the video's log data.
        AoServiceManager.get(IEventReportService::class.java).reportEnterPersonalDetail(enterFrom,
                "slide_left",
                data.aweme.aid,
                getHostGroupId(data.aweme, null) ?: eventPage ?: "",
                toUserId,
                imprId ?: "",
                getLogPb(data.aweme),
                isFollowing(data.aweme),
                false,
                "slide",
                hostRawData = data.aweme.hostRawData,
                enterFrom = data.aweme.author?.openId ?: "",
                poiReportInfo = poiReportInfo ?: "",
                sourceType = if (data.aweme.isHostVideo) "origin" else "sdk",
                previousPage = previousPage,
                logExtra = logExtra)
    }

    fun reportEnterCollect(enterFrom: String, enterMethod: String, hostGroupId: String?, data: FeedItemEntity,
                           imprId: String?) {
        // The host group id falls back to the caller's hostGroupId, and the last field is fixed to
        // "slide".
        AoServiceManager.get(IEventReportService::class.java).reportEnterPersonalFavorite(enterFrom,
            enterMethod,
            data.aweme.author?.openId ?: "",
            data.aweme.aid,
            getHostGroupId(data.aweme, null) ?: hostGroupId ?: "",
            imprId ?: "",
            getLogPb(data.aweme),
            isFollowing(data.aweme),
            "slide"
        )
    }

    fun reportClickAvatar(sceneId: String, contentId: String?, data: FeedItemEntity) {
        // The host group id falls back to contentId when the video has none.
        AoServiceManager.get(IEventReportService::class.java).reportClickAvatar(sceneId, data.aweme.author?.openId ?: "",
            data.aweme.aid,
            getHostGroupId(data.aweme, null) ?: contentId ?: "",
            data.aweme.logPb?.imprId ?: "",
            getLogPb(data.aweme),
            isFollowing(data.aweme))
    }

    fun reportClickTransLayer(feedGroupParameters: AosFeedGroupParameters, data: FeedItemEntity, event: MotionEvent?) {
        val sceneId = feedGroupParameters.vm.sceneId()
        var x = 0f
        var y = 0f
        // Without a touch event both coordinates stay 0.
        if (event != null) {
            // The raw coordinates are divided by the screen size, so they are sent as fractions.
            // Example: rawX 540 on a 1080-wide screen gives 0.5.
            x = event.rawX / ScreenUtils.getScreenWidth(feedGroupParameters.activity)
            y = event.rawY / ScreenUtils.getScreenHeight(feedGroupParameters.activity)
        }
        AoServiceManager.get(IEventReportService::class.java).reportClickTransLayer(sceneId,
            data.aweme.author?.openId ?: "",
            data.aweme.aid,
            getHostGroupId(data.aweme, feedGroupParameters.vm.pageConfig) ?: "",
            data.aweme.logPb?.imprId ?: "",
            getLogPb(data.aweme),
            isFollowing(data.aweme),
            feedGroupParameters.vm.pageConfig.isCardMode,
            position_x = x,
            position_y = y,
            sourceType = if (data.aweme.isHostVideo) "origin" else "sdk",
            previousPage = feedGroupParameters.vm.pageConfig.previousPage ?: "",
            hostRawData = data.aweme.hostRawData,
            hostEnterFrom = feedGroupParameters.vm.pageConfig.hostEnterFrom
        )
    }

    fun reportGoDetail(feedGroupParameters: AosFeedGroupParameters, data: FeedItemEntity, eventRecorder: VideoEventRecorder) {
        val sceneId = feedGroupParameters.vm.sceneId()
        val config = feedGroupParameters.vm.pageConfig
        val hostEnterFrom = config.hostEnterFrom
        // The host enter-from goes second, and the first-item flag comes from the recorder.
        AoServiceManager.get(IEventReportService::class.java).reportGoDetailPageStart(sceneId,
            hostEnterFrom,
            data.aweme.author?.openId ?: "",
            data.aweme.aid,
            getHostGroupId(data.aweme, config) ?: "",
            data.aweme.logPb?.imprId ?: "",
            getLogPb(data.aweme),
            isFollowing(data.aweme),
            eventRecorder.isFirst,
            data.aweme.anchorName
        )
    }

    fun reportStayPageResult(feedGroupParameters: AosFeedGroupParameters, data: FeedItemEntity, eventRecorder: VideoEventRecorder) {
        val sceneId = feedGroupParameters.vm.sceneId()
        val config = feedGroupParameters.vm.pageConfig
        // Both stay times are read into locals through the recorder's andReset getters before the
        // event is built.
        val durationMs = eventRecorder.andResetStayPageTime
        val stayPageCommentTime = eventRecorder.andResetStayPageCommentTime
        // The group source is passed from the video's extra as it is, possibly null.
        AoServiceManager.get(IEventReportService::class.java).reportStayPageResult(
            sceneId,
            config.hostEnterFrom,
            data.aweme.author?.openId ?: "",
            data.aweme.aid,
            getHostGroupId(data.aweme, config) ?: "",
            data.aweme.logPb?.imprId ?: "",
            getLogPb(data.aweme),
            isFollowing(data.aweme),
            durationMs,
            stayPageCommentTime,
            eventRecorder.isFirst,
            data.aweme.extra.ao_group_source
        )
    }

    fun reportStayPageLinkResult(
            sceneId: String,
            previousFeedPageConfig: String?,
            aweme: Aweme,
            enter_room_type: Long,
            roomId: Int,
            groupIdFIrst: String,
            stay_type : Int
    ) {
        // The host group id falls back to previousFeedPageConfig; the room fields and stay type
        // are passed as given.
        AoServiceManager.get(IEventReportService::class.java).reportStayPageLinkResult(
            sceneId,
            aweme.author?.openId ?: "",
            aweme.aid,
            getHostGroupId(aweme, null) ?: previousFeedPageConfig ?: "",
            aweme.logPb?.imprId ?: "",
            getLogPb(aweme),
            isFollowing(aweme),
            enter_room_type,
            roomId,
            groupIdFIrst,
            stay_type
        )
    }

    fun reportRecommendFeedFirstBrushResult(alsoReportGoDetailEnterFeedScene: Boolean, alsoReportFirstBrushTime: Int, enterAid: String, enterLiveRoomId: String, alsoReportReportEnterLiveTimestamp: Long, currentRoomId: Int) {
        // Pass-through; this object derives none of the first-brush timing values.
        AoServiceManager.get(IEventReportService::class.java).reportRecommendFeedFirstBrushResult(alsoReportGoDetailEnterFeedScene,alsoReportFirstBrushTime,enterAid,enterLiveRoomId,alsoReportReportEnterLiveTimestamp,currentRoomId)
    }

    fun reportFeedManualLoadingResult(alsoReportManualLoadingTime: Long, alsoReportManualLoadingScene: Int, scene: String, loadingType: String) {
        // Pass-through in the service's order.
        AoServiceManager.get(IEventReportService::class.java).reportFeedManualLoadingResult(alsoReportManualLoadingTime,alsoReportManualLoadingScene,scene, loadingType)
    }

    fun reportStartFetchFeedInterface(enterFrom: String, ao_feed_scene: Int, alsoReportFirstLoadOrAutoplay: Boolean) {
        // Pass-through; the scene number and the first-load flag are the caller's.
        AoServiceManager.get(IEventReportService::class.java).reportStartFetchFeedInterface(enterFrom,ao_feed_scene,alsoReportFirstLoadOrAutoplay)
    }

    fun reportLiveSDKLiveWindowDuration(enterFrom: String, enterMethod: String, eventPage: String, authorUserId: String,
                                        roomId: String, requestId: String, liveReason: String,
                                        enterUserId: String, groupId: String, value: Long) {
        // Pass-through of the ten live-window fields in the service's order.
        AoServiceManager.get(IEventReportService::class.java).reportLiveSDKLiveWindowDuration(enterFrom,enterMethod,eventPage,authorUserId,roomId,requestId,liveReason,enterUserId,groupId, value)
    }

    fun reportLiveSDKLiveShow(enterFrom: String, enterMethod: String, eventPage: String, cellType: String, subPosition: String, cardType: String, authorUserId: String,
                              roomId: String, reason: String, requestId: String, liveReason: String,
                              enterUserId: String, groupId: String) {
        // Pass-through of the live-show fields in the service's order.
        AoServiceManager.get(IEventReportService::class.java).reportLiveSDKLiveShow(enterFrom,enterMethod,eventPage,cellType,subPosition,cardType,authorUserId,roomId,reason,requestId,liveReason,enterUserId,groupId)
    }

    fun reportLiveSDKRecLivePlay(enterFrom: String, sourcePage: String, actionType: String, userOpenId: String,
                                 roomId: String, anchorId: String, imprId: String, appId: String,
                                 liveId: String, contentType: String) {
        // Ten positional strings with no defaults.
        AoServiceManager.get(IEventReportService::class.java).reportLiveSDKRecLivePlay(enterFrom,sourcePage,actionType,userOpenId,roomId,anchorId,imprId,appId,liveId,contentType)
    }

    /**
     * The same event under the names the host feed's live cell uses. Calls that pass all ten
     * values by position pick the overload above, which needs no default.
     */
    fun reportLiveSDKRecLivePlay(topTab: String, enterType: String, clickType: String, anchorOpenId: String,
                                 liveRoomId: String, liveRoomMode: String, imprId: String, appId: String,
                                 xiguaUid: String, tabName: String, provider: ParamsProvider? = null) {
        // The provider defaults to null and is passed through with the ten named values.
        AoServiceManager.get(IEventReportService::class.java).reportLiveSDKRecLivePlay(topTab, enterType, clickType,
            anchorOpenId, liveRoomId, liveRoomMode, imprId, appId, xiguaUid, tabName, provider)
    }


    fun reportImShow(enterFromMerge: String, enterMethod: String, anchorId: String) {
        // Pass-through of the IM show fields.
        AoServiceManager.get(IEventReportService::class.java).reportImShow(enterFromMerge, enterMethod, anchorId)
    }

    fun reportAutoPlaySwitch(vm: FeedCardVMInterface, aweme: Aweme, switchPosition: String, isOpen: Boolean) {
        // No scene id is sent; the host group id uses the page config's fallback, and a null group
        // source is sent as 0.
        AoServiceManager.get(IEventReportService::class.java).reportAutoPlaySwitch(aweme.aid,
            getHostGroupId(aweme, vm.pageConfig) ?: "",
            aweme.logPb?.imprId ?: "",
            getLogPb(aweme),
            switchPosition, isOpen, aweme.extra.ao_group_source ?: 0)
    }

    fun reportCollect(vm: FeedCardVMInterface, data: FeedItemEntity) {
        // The aid comes before the host group id and the author open id in this call.
        AoServiceManager.get(IEventReportService::class.java).reportCollect(vm.sceneId(),vm.pageConfig.hostEnterFrom,data.aweme.aid,getHostGroupId(data.aweme, vm.pageConfig) ?: "",data.aweme.author?.openId ?: "",data.aweme.logPb?.imprId ?: "", vm.pageConfig.isCardMode)
    }

    fun reportCancelCollect(vm: FeedCardVMInterface, data: FeedItemEntity) {
        // Unlike reportCollect, the author open id comes before the aid here, matching the
        // service's cancel method.
        AoServiceManager.get(IEventReportService::class.java).reportCancelCollect(vm.sceneId(),vm.pageConfig.hostEnterFrom,data.aweme.author?.openId ?: "",data.aweme.aid,getHostGroupId(data.aweme, vm.pageConfig) ?: "",data.aweme.logPb?.imprId ?: "", vm.pageConfig.isCardMode)
    }

    fun reportJumpToDouyin(sceneId: String, data: FeedItemEntity, jumpFrom: String) {
        // The host group id is the raw gid, with "" when absent, and not the result of
        // getHostGroupId.
        AoServiceManager.get(IEventReportService::class.java).reportJumpToDouyin(sceneId,jumpFrom,data.aweme.author?.openId ?: "",data.aweme.aid,data.aweme.extra.ao_aweme_host_gid ?: "")
    }

    fun reportFavouriteNoticeShow(sceneId: String, data: FeedItemEntity, jumpFrom: String) {
        // Uses the raw host gid like the other notice and dialog events.
        AoServiceManager.get(IEventReportService::class.java).reportFavouriteNoticeShow(sceneId,jumpFrom,data.aweme.aid,data.aweme.logPb?.imprId ?:"",data.aweme.author?.openId ?:"",data.aweme.extra.ao_aweme_host_gid ?: "")
    }

    fun reportCollectSuccessDialogShow(sceneId: String, data: FeedItemEntity) {
        // The argument order differs from the notice events: the author, then the impression id,
        // then the aid.
        AoServiceManager.get(IEventReportService::class.java).reportCollectSuccessDialogShow(sceneId,data.aweme.author?.openId ?: "",data.aweme.logPb?.imprId ?:"",data.aweme.aid,data.aweme.extra.ao_aweme_host_gid ?:"")
    }
    fun reportCollectSuccessDialogClick(sceneId: String, data: FeedItemEntity, clickArea: String) {
        // Same order as the dialog show event, plus the click area.
        AoServiceManager.get(IEventReportService::class.java).reportCollectSuccessDialogClick(sceneId,data.aweme.author?.openId ?: "",data.aweme.logPb?.imprId ?:"",data.aweme.aid,data.aweme.extra.ao_aweme_host_gid ?:"",clickArea)
    }

    fun reportFavouriteNoticeClick(sceneId: String, data: FeedItemEntity, jumpFrom: String) {
        // The author open id comes before jumpFrom here, unlike reportFavouriteNoticeShow.
        AoServiceManager.get(IEventReportService::class.java).reportFavouriteNoticeClick(sceneId,data.aweme.author?.openId ?: "",jumpFrom,data.aweme.aid,data.aweme.logPb?.imprId ?:"",data.aweme.extra.ao_aweme_host_gid ?:"")
    }

    /**
     * The host group id here is also the raw ao_aweme_host_gid, with "" when absent. [from] is the
     * scene id; [isPreMulti] fills the service's card-mode slot.
     */
    fun reportMultiPhotoSlide(from: String, aweme: Aweme, enterMethod: String, direction: String, isPreMulti: Boolean, previousPage: String = "") {
        // Gson serializes logPb directly, the same as getLogPb.
        AoServiceManager.get(IEventReportService::class.java).reportMultiPhotoSlide(
            from,
            aweme.author?.openId ?:"",
            aweme.aid,
            aweme.extra.ao_aweme_host_gid ?: "",
            enterMethod,
            direction,
            aweme.logPb?.imprId ?: "",
            GsonHolder.getGson().toJson(aweme.logPb),
            isFollowing(aweme),
            isPreMulti,
            previousPage,
        )
    }
    fun reportLongPress(authorOpenId: String, enterFrom: String,groupId:String,imprId: String, x: Float,y: Float,showType: String?) {
        // showType is passed before the coordinates and may be null.
        AoServiceManager.get(IEventReportService::class.java).reportLongPress(authorOpenId,enterFrom,groupId,imprId,showType,x, y)
    }

    fun reportVideoCardShow(groupId: String, imprId: String,authorOpenId: String, eventPage: String, cardType: String) {
        // Pass-through of the card fields.
        AoServiceManager.get(IEventReportService::class.java).reportVideoCardShow(groupId,imprId,authorOpenId,eventPage,cardType)
    }
    fun reportVideoCardClick(groupId: String, imprId: String,authorOpenId: String, eventPage: String, cardType: String) {
        // Same field set as reportVideoCardShow, sent to the click method.
        AoServiceManager.get(IEventReportService::class.java).reportVideoCardClick(groupId,imprId,authorOpenId,eventPage,cardType)
    }

    fun reportCopyWritingUnfold(vm: FeedCardVMInterface, unfoldMethod: String, aweme: Aweme?) {
        // A null video sends nothing.
        aweme ?: return
        val sceneId = vm.sceneId()
        var fromGroupId: String = ""
        if (sceneId == "others_homepage") {
            // The profile-view-model cast decides the from group id, as in the play events.
            fromGroupId = ((vm as? AosUserProfileFeedFragmentViewModel)?.getFromGroupId()) ?: ""
        }
        // The author open id goes first here, ahead of the scene id.
        AoServiceManager.get(IEventReportService::class.java).reportCopyWritingUnfold(
            aweme.author?.openId ?: "",
            sceneId,
            aweme.aid ?: "",
            aweme.logPb?.imprId ?: "",
            fromGroupId,
            unfoldMethod,
            if (aweme.isHostVideo) "origin" else "sdk",
            vm.pageConfig.previousPage ?: "",
            aweme.hostRawData
        )
    }

    fun reportVideoCardPlay(groupId: String, imprId: String,authorOpenId: String, eventPage: String, cardType: String) {
        // Same card fields as the card show and click events.
        AoServiceManager.get(IEventReportService::class.java).reportVideoCardPlay(groupId,imprId,authorOpenId,eventPage,cardType)
    }
    fun reportVideoCardDuration(quitDuration: Long,groupId: String, imprId: String,authorOpenId: String, eventPage: String, cardType: String) {
        // The quit duration leads, followed by the usual card fields.
        AoServiceManager.get(IEventReportService::class.java).reportVideoCardDuration(quitDuration,groupId,imprId,authorOpenId,eventPage,cardType)
    }

    fun reportHostEvent(event: String, param: Map<String, String>) {
        // Sends a caller-named event with a string map and no fields from this object.
        AoServiceManager.get(IEventReportService::class.java).reportHostEvent(event, param)
    }

    fun reportRecommendTagShow(feedCardVM: FeedCardVMInterface?, item: FeedItemEntity?, isRecommendTag: String, hostEnterFrom: String) {
        val sceneId = feedCardVM?.sceneId() ?: ""
        // The from group id is derived as in the other scene-aware events.
        var fromGroupId: String = ""
        if (sceneId == "others_homepage") {
            val vm = feedCardVM
            fromGroupId = ((vm as? AosUserProfileFeedFragmentViewModel)?.getFromGroupId()) ?: ""
        }
        val data = item?.aweme
        // Nothing is sent without a video, but the scene and from group id are still read.
        if (data != null) {
            AoServiceManager.get(IEventReportService::class.java).reportRecommendTagShow(sceneId,data.aid,data.logPb?.imprId ?: "",data.author?.openId ?: "",fromGroupId,isRecommendTag,hostEnterFrom)
        }
    }

    fun reportRecommendTagClick(feedCardVM: FeedCardVMInterface?, item: FeedItemEntity?, isRecommendTag: String, isRecommendTagClick: String, hostEnterFrom: String) {
        val sceneId = feedCardVM?.sceneId() ?: ""
        var fromGroupId: String = ""
        if (sceneId == "others_homepage") {
            val vm = feedCardVM
            fromGroupId = ((vm as? AosUserProfileFeedFragmentViewModel)?.getFromGroupId()) ?: ""
        }
        val data = item?.aweme
        // Sends the tag flags and host enter-from only when a video is present.
        if (data != null) {
            AoServiceManager.get(IEventReportService::class.java).reportRecommendTagClick(sceneId,data.aid,data.logPb?.imprId ?: "",data.author?.openId ?: "",fromGroupId,isRecommendTag,isRecommendTagClick,hostEnterFrom)
        }
    }

    fun getEventValue(key: String): String {
        // Returns whatever the service returns for the key; this object caches nothing.
        return AoServiceManager.get(IEventReportService::class.java).getEventValue(key)
    }
}
