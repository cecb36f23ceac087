/*
 * Declares the single entry point a host app uses to drive the SDK. The methods fall into groups:
 * releasing resources and handling back presses, player access, event reporting, fragment and view
 * factories, Activity launchers, account and follow-state calls, and a bridge for a WebView page.
 * The factories return interface types such as IRecFeedFragment or IC2CardLayout for the host to
 * place itself. The launchers return Unit and only need a Context. Many config parameters default
 * to a fresh builder result, so callers may pass just the context.
 */
package com.bytedance.awemeopen.export.api

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.bytedance.awemeopen.export.api.c2.C2CardConfig
import com.bytedance.awemeopen.export.api.c2.IC2CardLayout
import com.bytedance.awemeopen.export.api.card.base.IAosVideoCardProvider
import com.bytedance.awemeopen.export.api.card.base.IFeedVideoItemView
import com.bytedance.awemeopen.export.api.feed.IGetMassTokenCallback
import com.bytedance.awemeopen.export.api.feed.pages.recommend.IRecFeedFragment
import com.bytedance.awemeopen.export.api.followability.AosFollowStatusListener
import com.bytedance.awemeopen.export.api.login.AoLoginCallback
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfig
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfigBuilder
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfig
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfigBuilder
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfig
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfigBuilder
import com.bytedance.awemeopen.export.api.pageconfig.videocard.VideoCardConfig
import com.bytedance.awemeopen.export.api.picturedetail.AosPictureDetailConfig
import com.bytedance.awemeopen.export.api.picturedetail.IPictureDetailFragment
import com.bytedance.awemeopen.export.api.player.GlobalPlayerListener
import com.bytedance.awemeopen.export.api.player.IPlayerController
import com.bytedance.awemeopen.export.api.preload.IAosPreloader
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfigBuilder
import com.bytedance.awemeopen.export.api.series.light.ISeriesFeedLayout
import com.bytedance.awemeopen.export.api.series.light.ISeriesLightPageOwner
import com.bytedance.awemeopen.export.api.series.light.ISeriesLightView
import com.bytedance.awemeopen.export.api.series.light.SeriesLightViewUIConfig
import com.bytedance.awemeopen.export.api.story.IStoryFeed
import com.bytedance.awemeopen.export.api.story.StoryFeedConfig

/**
 * Holds only abstract declarations with no state. Each default argument, such as
 * FeedPageConfigBuilder.obtain().build(), is evaluated again on every call that omits it. Kotlin
 * forbids an overriding implementation from declaring its own defaults, so these defaults apply to
 * every implementation.
 */
interface IAosController {

    /**
     * 释放所有资源
     */
    fun recycle()

    /**
     * 全局返回事件, AOS当前页面消费返回事件返回true，否则返回false
     */
    fun onBackPressed(activity: FragmentActivity): Boolean

    /**
     * 关闭沉浸态bottom sheet
     */
    fun closeSideProfile()

    /**
     * 打开沉浸态bottom sheet样式的用户主页
     */
    fun openSideProfile()

    /**
     * 获取播放器controller
     */
    fun getTopPlayerController(): IPlayerController?

    fun reportAosEvent(eventName: String, params: Map<String, String>)
    /**
     * Unlike reportAosEvent, this method takes no event name, so the event is chosen by the method
     * itself and the caller supplies only the parameter map.
     */
    fun reportVideoCardShow(params: Map<String, String>)
    /**
     * The click counterpart of reportVideoCardShow, with the same map-only signature.
     */
    fun reportVideoCardClick(params: Map<String, String>)

    /**
     * 添加全局播放器监听者
     */
    fun addGlobalPlayerListener(listener: GlobalPlayerListener)

    /**
     * The removal counterpart of addGlobalPlayerListener, taking the same GlobalPlayerListener
     * type.
     */
    fun removeGlobalPlayerListener(listener: GlobalPlayerListener)

    /**
     * 创建视频feed fragment
     */
    fun createRecFeedFragment(feedPageConfig: FeedPageConfig = FeedPageConfigBuilder.obtain().build()): IRecFeedFragment

    /**
     * 打开视频feed
     */
    fun openFeedActivity(
        context: Context,
        aosPageConfig: FeedsHomePageConfig = FeedsHomePageConfigBuilder.obtain().build()
    )

    /**
     * 在指定容器中显示fragment
     */
    fun showFragment(manager: FragmentManager, containerViewId: Int, fragment: Fragment, tag: String)

    /**
     * Unlike createRecFeedFragment, this method needs a FragmentManager and a tag and uses a
     * FeedsHomePageConfig. The same builder default is used by openFeedActivity, so one config
     * type serves both the embedded home feed and the launched Activity.
     */
    fun createHomeFeedFragment(
        manager: FragmentManager,
        tag: String,
        aosPageConfig: FeedsHomePageConfig = FeedsHomePageConfigBuilder.obtain().build()
    ): IRecFeedFragment

    /**
     * 预加载模块
     */
    val preloader: IAosPreloader

    /**
     * 道具模板feed
     */
    fun getStoryFeedProvider(
        fragmentActivity: Activity,
        key: String,
        itemId: Long?,
        config: StoryFeedConfig
    ): IStoryFeed

    /**
     * 创建C2个人主页视频Card
     */
    fun createC2CardLayout(
        context: Context,
        config: C2CardConfig = C2CardConfig()
    ): IC2CardLayout

    /**
     * 直接打开C2个人主页视频Card
     */
    fun openC2CardActivity(
        context: Context,
        config: C2CardConfig = C2CardConfig(),
    )

    /**
     * 创建图文合集详情页Fragment
     */
    fun createPictureDetailFragment(
        context: Context,
        aosPictureDetailConfig: AosPictureDetailConfig = AosPictureDetailConfig()
    ): IPictureDetailFragment

    /**
     * 创建图文合集详情Activity
     */
    fun openPictureDetailActivity(
        context: Context,
        aosPictureDetailConfig: AosPictureDetailConfig = AosPictureDetailConfig()
    )

    /**
     * 获取视频Card的Provider
     */
    fun getVideoCardProvider(): IAosVideoCardProvider

    /**
     * 创建视频Card的itemView
     */
    fun createFeedVideoItemView(
        activity: FragmentActivity,
        container: ViewGroup,
        config: VideoCardConfig
    ): IFeedVideoItemView

    /**
     * The return type is Unit, so the token arrives only through the callback. Callers must not
     * expect it to be available when this call returns.
     */
    fun getMaaSToken(bizType: String, callback: IGetMassTokenCallback)

    /**
     * Takes the work id and user id as strings plus an Int status. The add and remove methods
     * below register AosFollowStatusListener instances for follow-state changes.
     */
    fun notifyFollowStatusChange(awemeId: String, userId: String, status: Int)
    /**
     * Add and remove form a pair that takes the same listener type.
     */
    fun addFollowStatusListener(listener: AosFollowStatusListener)
    fun removeFollowStatusListener(listener: AosFollowStatusListener)

    /**
     * The callback is nullable, so a caller that does not need the login outcome may pass null.
     */
    fun autoLogin(context: Context, callback: AoLoginCallback?)

    /**
     * There is no callback and no return value, so this call gives the caller no completion
     * signal.
     */
    fun logout(context: Context)

    /**
     * 处理schema跳转
     */
    fun handleSchema(context: Context, schema: String)

    /**
     * Takes an Activity as its lifecycleOwner and returns an ISeriesLightPageOwner.
     */
    fun initSeriesLight(lifecycleOwner: Activity): ISeriesLightPageOwner

    /**
     * Here the parameter named lifecycleOwner is typed as Context, not Activity as in
     * initSeriesLight. Look and feel come from SeriesLightViewUIConfig.
     */
    fun createSeriesLightView(
        lifecycleOwner: Context,
        viewUIConfig: SeriesLightViewUIConfig
    ): ISeriesLightView

    /**
     * Takes no config, unlike openSeriesFeedActivity, so only the Context shapes the returned
     * ISeriesFeedLayout.
     */
    fun createSeriesFeedView(context: Context): ISeriesFeedLayout

    /**
     * When seriesPageConfig is omitted, a default config is built from SeriesPageConfigBuilder on
     * each call.
     */
    fun openSeriesFeedActivity(
        context: Context,
        seriesPageConfig: SeriesPageConfig = SeriesPageConfigBuilder.obtain().build()
    )

    /**
     * 打开个人中心页
     */
    fun openProfile(
        context: Context,
        config: ProfilePageConfig
    )

    /**
     * 获取CozeJSHandler
     */
    fun getCozeJsHandler(webView: WebView): Any

    /**
     * coze h5传递数据给宿主app
     */
    fun updateCurrentHostVideoData(data: String)

    /**
     * coze h5通知宿主当前页面的点击行为类型
     */
    fun feedInsert(behavior: String)

    /**
     * coze h5通知宿主显示dislike界面
     */
    fun feedDislike()

    /**
     * 创建考古页
     */
    fun createSeriesHomepageFragment(
        config: SeriesHomePageConfig = SeriesHomePageConfigBuilder.obtain().build()
    ): IAosBaseFragment

    /**
     * 直接打开考古页
     */
    fun openSeriesHomepageActivity(
        context: Context,
        config: SeriesHomePageConfig = SeriesHomePageConfigBuilder.obtain().build()
    )

    /**
     * 获取宿主用户上次显示进入考古页气泡入口文案的时间
     */
    fun getUserLastShowEnterToastTime(userId: String): Long
}
