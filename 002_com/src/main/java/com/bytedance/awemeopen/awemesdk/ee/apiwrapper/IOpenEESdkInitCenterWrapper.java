/*
 * Declares the wrapper contract for the SDK entry point. It has one init call that takes base
 * info, privacy settings, a preload flag and two listeners. Setters hand in host-supplied auth,
 * live, series and ad configuration. Factories return card and layout wrappers, and other calls
 * open screens or run a URI scheme from a Context. Materials and the MaaS token come from methods
 * that return void, so their results can only arrive through the listener or callback passed in.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.ad.AoCsjAdEventListenerWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.C2CardActivityConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.C2CardLayoutConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.IC2CardLayoutWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.ad.C2CardAdConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.ad.IHostC2CardInsertAdProviderWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card.ICardViewWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card.IVideoHozScrollCardWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card.IVideoStdCardWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.event.PrivacyConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.EEFeedsHomePageConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.FeedLayoutConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.IFeedLayoutWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.IGetMassTokenCallbackWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.ad.FeedDrawAdConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.ad.IHostFeedInsertAdProviderWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.initialize.InitBaseInfoWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.initialize.InitListenerWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.live.AoLiveInjectionWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.login.AoAuthInjectionWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.material.IVideoMaterialGetWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.AoSeriesAdShowWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.AoSeriesPlayConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.AoSeriesUnlockConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ISeriesFeedLayoutWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ISeriesHomeLayoutWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.SeriesFeedLayoutConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.SeriesHomeActivityConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.SeriesHomeLayoutConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.SeriesVideoActivityConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ad.IHostSeriesInsertAdProviderWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ad.SeriesDrawAdConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.light.ISeriesLightWrapper;

import java.util.Map;

import org.json.JSONException;

/**
 * Four methods declare the checked JSONException: openFeedActivity, openSeriesHomeActivity,
 * createFeedLayout and createSeriesHomeLayout; callers must catch it or rethrow it, and no other
 * method declares an exception. Ad setup comes in pairs of a config setter and a host
 * insert-provider setter, one pair each for C2 cards, feeds and series. Each open method except
 * openUserProfilePage takes a Context first, and each create…Layout method takes an Activity
 * first. The two card factories take no context at all.
 */
public interface IOpenEESdkInitCenterWrapper {

    /**
     * A fully qualified type name held as a string. As an interface field it is implicitly public,
     * static and final, so the written modifiers change nothing.
     */
    public static final String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.IOpenEESdkInitCenter";

    /**
     * 初始化
     * @param initBaseInfo 初始化必要入参
     * @param privacyConfig 隐私弹窗配置
     * @param needPreloadApi 是否需要预拉取Feed流数据
     * @param initListener 初始化状态回调通知
     */
    void init(InitBaseInfoWrapper initBaseInfo, PrivacyConfigWrapper privacyConfig, Boolean needPreloadApi, InitListenerWrapper initListener, AoCsjAdEventListenerWrapper sasAdEventListener);

    /**
     * 设置是否使用个性化推荐
     * @param needs 是否要使用个性化推荐，true 个性化，false 非个性化
     */
    void setNeedPersonalRecommend(boolean needs);

    /**
     * 获取是否需要个性化推荐
     */
    boolean getNeedPersonalRecommend();

    /**
     * 设置和端开 [授权/登录] Api
     * @param aoAuthInjection 端开接入的接口
     */
    void setAoAuthInjection(AoAuthInjectionWrapper aoAuthInjection);


    /**
     * 设置短剧播放配置
     * @param aoSeriesPlayConfig
     */
    void setSeriesPlayInjection(AoSeriesPlayConfigWrapper aoSeriesPlayConfig);



    /**
     * 设置直播依赖能力
     * @param aoLiveInjection
     */
    void setAoLiveInjection(AoLiveInjectionWrapper aoLiveInjection);

    /**
     * 获取素材
     */
    void getMaterials(Application application, String materialId, IVideoMaterialGetWrapper listener);

    /**
     * 获取短剧 light 能力
     */
    ISeriesLightWrapper getSeriesLight();

    /**
     * 打开默认创建的 信息流Activity
     * @param baseActivity
     * @param aoFeedsHomePageConfig
     */
    void openFeedActivity(Context baseActivity, final EEFeedsHomePageConfigWrapper aoFeedsHomePageConfig) throws JSONException;

    /**
     * 打开默认创建的 短剧推荐Activity
     * @param baseActivity
     * @param aoSeriesHomeActivityConfig
     */
    void openSeriesHomeActivity(Context baseActivity, final SeriesHomeActivityConfigWrapper aoSeriesHomeActivityConfig) throws JSONException;

    /**
     * 执行端开urlScheme
     * @param activity
     * @param uriScheme
     */
    void handleSchema(Context activity, String uriScheme);

    /**
     * 打开短剧单视频播放Activity
     * @param seriesVideoActivityConfig 短剧单视频播放 相关的配置
     */
    void openSeriesVideoActivity(Context context, SeriesVideoActivityConfigWrapper seriesVideoActivityConfig);


    /**
     * 设置 短剧解锁配置
     * @param aoSeriesUnlockConfig
     */
    @Deprecated
    void setSeriesConfigInjection(AoSeriesUnlockConfigWrapper aoSeriesUnlockConfig);


    /**
     * 设置 短剧播放过程中广告 回调接口
     * @param aoSeriesAdShow
     */
    @Deprecated
    void setSeriesAdShowInjection(AoSeriesAdShowWrapper aoSeriesAdShow);


    /**
     * 获取 MaaS token
     */
    void getMaaSToken(String url, IGetMassTokenCallbackWrapper callback);

    /**
     * 创建标准视频卡片
     * @param type
     * @param videoStdCard
     */
    public ICardViewWrapper createVideoStdCard(int type, IVideoStdCardWrapper videoStdCard);

    /**
     * 创建横滑视频卡片
     * @param videoHorScrollCard
     */
    public ICardViewWrapper createVideoHozScrollCard(IVideoHozScrollCardWrapper videoHorScrollCard);

    /**
     * 打开 C2 卡片 Activity
     * @param context
     * @param c2CardActivityConfig
     */
    void openC2CardActivity(Context context, C2CardActivityConfigWrapper c2CardActivityConfig);

    /**
     * 创建 C2 卡片布局
     * @param aoC2CardLayoutConfigWrapper 布局配置参数和数据
     */
    IC2CardLayoutWrapper createC2CardLayout(Activity context, C2CardLayoutConfigWrapper aoC2CardLayoutConfigWrapper);

    /**
     * M端 信息流相关的设置
     * @param activity
     * @param feedLayoutConfig 主视图的配置
     */
    IFeedLayoutWrapper createFeedLayout(Activity activity, FeedLayoutConfigWrapper feedLayoutConfig) throws JSONException;

    /**
     * M端 短剧推荐 布局
     * @param activity
     * @param seriesHomeLayoutConfig
     */
    ISeriesHomeLayoutWrapper createSeriesHomeLayout(Activity activity, SeriesHomeLayoutConfigWrapper seriesHomeLayoutConfig) throws JSONException;

    /**
     * M端 短剧追剧列表 布局
     * @param activity
     * @param seriesFeedLayoutConfig
     */
    ISeriesFeedLayoutWrapper createSeriesFeedLayout(Activity activity, SeriesFeedLayoutConfigWrapper seriesFeedLayoutConfig);


    /**
     * 打开用户个人主页
     */
    public void openUserProfilePage(String openID, Map<String, String> enterFromMap);


    /**
     * 设置 C2 卡片广告配置
     * @param c2CardAdConfigWrapper
     */
    public void setC2CardAdConfigInjection(C2CardAdConfigWrapper c2CardAdConfigWrapper);

    /**
     * 设置宿主 C2 卡片插入广告的提供方
     */
    public void setHostC2CardInsertAdProviderInjection(IHostC2CardInsertAdProviderWrapper c2CardInsertAdProvider);


    /**
     * 设置沉浸式Feed广告配置
     * @param feedDrawAdConfigWrapper
     */
    public void setFeedDrawAdConfigInjection(FeedDrawAdConfigWrapper feedDrawAdConfigWrapper);

    /**
     * 设置宿主沉浸式Feed插入广告的提供方
     */
    public void setHostFeedInsertAdProviderInjection(IHostFeedInsertAdProviderWrapper hostFeedInsertAdProvider);

    /**
     * 设置短剧沉浸式广告配置
     * @param seriesDrawAdConfigWrapper
     */
    public void setSeriesDrawAdConfigInjection(SeriesDrawAdConfigWrapper seriesDrawAdConfigWrapper);

    /**
     * 设置宿主短剧沉浸式插入广告的提供方
     */
    public void setHostSeriesInsertAdProviderInjection(IHostSeriesInsertAdProviderWrapper hostSeriesInsertAdProvider);



    /**
     * 获取当前sdk中获取的device_id
     */
    public String getDidInDebug();

    /**
     * 通知穿山甲广告加载完成
     */
    void notifyTTAdLoadFinished();
}
