/*
 * Moves objects between two parallel sets of types: base types loaded by name while the class
 * initializes, and the wrapper types compiled alongside this code. A static block fills a
 * base-to-wrapper map for concrete classes and another for interfaces, then derives the two
 * wrapper-to-base maps by inverting them; every conversion reads these four maps. A concrete
 * object is converted by building a wrapper around the base object, or by calling convertToBase on
 * the wrapper. An interface implementation is converted into a dynamic proxy whose handler
 * rewrites the method signature, converts the arguments, forwards the call reflectively and
 * converts the result back. Because the proxies call back into the same converters, conversion
 * continues at every later call that crosses the boundary, and list, map and array arguments are
 * converted element by element.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.utils;

import android.util.Log;

import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.IOpenEESdkInitCenterWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.ad.AoCsjAdEventListenerWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.base.VideoCommonCallbackWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.C2CardActivityConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.C2CardClickListenerWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.C2CardLayoutConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.IC2CardLayoutWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.ad.C2CardAdConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.ad.IHostC2CardInsertAdProviderWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.c2card.ad.IHostC2CardInsertAdWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card.ICardViewWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card.IVideoHozScrollCardWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.card.IVideoStdCardWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.event.PrivacyConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.EEFeedsHomePageConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.FeedActivityConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.FeedLayoutConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.FeedLayoutLoadListenerWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.FeedLayoutPlayerListenerWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.IFeedLayoutWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.IGetMassTokenCallbackWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.ad.FeedDrawAdConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.ad.IHostFeedInsertAdProviderWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.ad.IHostFeedInsertAdWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.api.ILifeCycleInterfaceWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.initialize.InitBaseInfoWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.initialize.InitListenerWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.live.AoLiveInjectionWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.live.CallbackWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.live.EEDetectLiveStatusCallbackWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.live.EEDetectLiveStatusRequestItemWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.live.EELiveFollowListViewWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.live.EELivePreviewCoverViewWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.live.EELiveStatusWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.login.AoAuthInjectionWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.login.AoAuthTokenWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.login.AoRequestAuthCallbackWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.material.IVideoMaterialGetWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.AoSeriesAdListenerWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.AoSeriesAdShowWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.AoSeriesPayResultCallbackWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.AoSeriesPlayConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.AoSeriesUnlockConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ISeriesFeedLayoutWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ISeriesHomeLayoutWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.SeriesFeedLayoutConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.SeriesFeedLayoutPlayerListenerWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.SeriesHomeActivityConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.SeriesHomeLayoutConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.SeriesVideoActivityConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ad.IHostSeriesInsertAdProviderWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ad.IHostSeriesInsertAdWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.ad.SeriesDrawAdConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.light.ISeriesLightLayoutWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.light.ISeriesLightManagerWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.light.ISeriesLightWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.listener.SeriesLightPlayerListenerWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.listener.SeriesLightStatusListenerWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.listener.SeriesLightUIListenerWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.OpenEpisodeInfoWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.OpenSeriesDetailWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.OpenSeriesInfoWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.SeriesLightManagerConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.SeriesLightViewConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.series.model.SeriesPhotoInfoWrapper;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static state and static methods. The four maps must be fully built by the static
 * initializer before any conversion runs, and the JVM's class initialization does this before the
 * first static method call or field access.
 */
public class WrapperUtils {

    /**
     * Log tag; the proxy fallback paths append "#Base" to it, so failures of the direct
     * Method.invoke are logged under their own tag.
     */
    private static final String TAG = "WrapperUtils";

    /**
     * Base concrete class to its wrapper class, filled by the static block. convertToWrapperArg
     * scans its keys, and createBaseInterface uses it to turn a base parameter type into the
     * wrapper type when looking up the target method. A base class that failed to load is simply
     * absent.
     */
    public static HashMap<Class<?>, Class<?>> sBaseToWrapperClassMap = new HashMap<>();
    /**
     * Wrapper class to base class. The static block replaces this initially empty map with the
     * inverse of sBaseToWrapperClassMap, so it is a separate snapshot: entries put into the
     * forward map afterwards do not appear here.
     */
    public static HashMap<Class<?>, Class<?>> sWrapperToBaseClassMap = new HashMap<>();

    /**
     * Base interface to wrapper interface. Besides translating parameter types,
     * createBaseInterface uses it to find the wrapper interface on which it looks up the target
     * method for each base interface the proxy implements.
     */
    public static HashMap<Class<?>, Class<?>> sBaseToWrapperInterfaceMap = new HashMap<>();
    /**
     * Wrapper interface to base interface, built by inversion like the class map.
     * createWrapperInterface uses it to find the base interface for each wrapper interface its
     * proxy implements, and convertToBaseArg scans its keys to decide which base interfaces a
     * wrapper object should be exposed as.
     */
    public static HashMap<Class<?>, Class<?>> sWrapperToBaseInterfaceMap = new HashMap<>();

    static {
        // Each registration has its own try, so a base type missing at runtime drops only that one
        // entry: the ClassNotFoundException is printed and the next registration still runs.
        // Objects of a dropped type then pass through convertToWrapperArg unchanged, because no
        // key matches them.
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.event.PrivacyConfig", "com.byted.saas.video"), PrivacyConfigWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.feed.EEFeedsHomePageConfig", "com.byted.saas.video"), EEFeedsHomePageConfigWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.feed.FeedActivityConfig", "com.byted.saas.video"), FeedActivityConfigWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.feed.FeedLayoutConfig", "com.byted.saas.video"), FeedLayoutConfigWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.SeriesHomeActivityConfig", "com.byted.saas.video"), SeriesHomeActivityConfigWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.SeriesHomeLayoutConfig", "com.byted.saas.video"), SeriesHomeLayoutConfigWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.SeriesVideoActivityConfig", "com.byted.saas.video"), SeriesVideoActivityConfigWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.initialize.InitBaseInfo", "com.byted.saas.video"), InitBaseInfoWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.live.EEDetectLiveStatusRequestItem", "com.byted.saas.video"), EEDetectLiveStatusRequestItemWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.live.EELiveStatus", "com.byted.saas.video"), EELiveStatusWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.login.AoAuthToken", "com.byted.saas.video"), AoAuthTokenWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.model.OpenEpisodeInfo", "com.byted.saas.video"), OpenEpisodeInfoWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.model.OpenSeriesDetail", "com.byted.saas.video"), OpenSeriesDetailWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.model.OpenSeriesInfo", "com.byted.saas.video"), OpenSeriesInfoWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.model.SeriesLightManagerConfig", "com.byted.saas.video"), SeriesLightManagerConfigWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.model.SeriesPhotoInfo", "com.byted.saas.video"), SeriesPhotoInfoWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.model.SeriesLightViewConfig", "com.byted.saas.video"), SeriesLightViewConfigWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.SeriesFeedLayoutConfig", "com.byted.saas.video"), SeriesFeedLayoutConfigWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.c2card.C2CardActivityConfig", "com.byted.saas.video"), C2CardActivityConfigWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperClassMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.c2card.C2CardLayoutConfig", "com.byted.saas.video"), C2CardLayoutConfigWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Interface registrations start here and go into the separate interface map, because these
        // types are converted by proxy instead of by constructing a wrapper.
        // Proxy.newProxyInstance accepts only interfaces, so every wrapper value put into this map
        // must be an interface type.
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.ad.AoCsjAdEventListener", "com.byted.saas.video"), AoCsjAdEventListenerWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.feed.api.ILifeCycleInterface", "com.byted.saas.video"), ILifeCycleInterfaceWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.feed.FeedLayoutLoadListener", "com.byted.saas.video"), FeedLayoutLoadListenerWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.feed.FeedLayoutPlayerListener", "com.byted.saas.video"), FeedLayoutPlayerListenerWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.feed.IFeedLayout", "com.byted.saas.video"), IFeedLayoutWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.feed.IGetMassTokenCallback", "com.byted.saas.video"), IGetMassTokenCallbackWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.initialize.InitListener", "com.byted.saas.video"), InitListenerWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.live.AoLiveInjection", "com.byted.saas.video"), AoLiveInjectionWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.live.EEDetectLiveStatusCallback", "com.byted.saas.video"), EEDetectLiveStatusCallbackWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.live.EELivePreviewCoverView", "com.byted.saas.video"), EELivePreviewCoverViewWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.live.EELiveFollowListView", "com.byted.saas.video"), EELiveFollowListViewWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.live.Callback", "com.byted.saas.video"), CallbackWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.login.AoAuthInjection", "com.byted.saas.video"), AoAuthInjectionWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.login.AoRequestAuthCallback", "com.byted.saas.video"), AoRequestAuthCallbackWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.material.IVideoMaterialGet", "com.byted.saas.video"), IVideoMaterialGetWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.IOpenEESdkInitCenter", "com.byted.saas.video"), IOpenEESdkInitCenterWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.card.ICardView", "com.byted.saas.video"), ICardViewWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.card.IVideoStdCard", "com.byted.saas.video"), IVideoStdCardWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.card.IVideoHozScrollCard", "com.byted.saas.video"), IVideoHozScrollCardWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.ISeriesHomeLayout", "com.byted.saas.video"), ISeriesHomeLayoutWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.AoSeriesAdListener", "com.byted.saas.video"), AoSeriesAdListenerWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.AoSeriesAdShow", "com.byted.saas.video"), AoSeriesAdShowWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.AoSeriesUnlockConfig", "com.byted.saas.video"), AoSeriesUnlockConfigWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.light.ISeriesLightManager", "com.byted.saas.video"), ISeriesLightManagerWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.light.ISeriesLightLayout", "com.byted.saas.video"), ISeriesLightLayoutWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.light.ISeriesLight", "com.byted.saas.video"), ISeriesLightWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.listener.SeriesLightPlayerListener", "com.byted.saas.video"), SeriesLightPlayerListenerWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.listener.SeriesLightStatusListener", "com.byted.saas.video"), SeriesLightStatusListenerWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.base.VideoCommonCallback", "com.byted.saas.video"), VideoCommonCallbackWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.listener.SeriesLightUIListener", "com.byted.saas.video"), SeriesLightUIListenerWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.AoSeriesPlayConfig", "com.byted.saas.video"), AoSeriesPlayConfigWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.AoSeriesPayResultCallback", "com.byted.saas.video"), AoSeriesPayResultCallbackWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.ISeriesFeedLayout", "com.byted.saas.video"), ISeriesFeedLayoutWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.SeriesFeedLayoutPlayerListener", "com.byted.saas.video"), SeriesFeedLayoutPlayerListenerWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.ad.SeriesDrawAdConfig", "com.byted.saas.video"), SeriesDrawAdConfigWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.ad.IHostSeriesInsertAd", "com.byted.saas.video"), IHostSeriesInsertAdWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Member types are named with a dollar sign, which is the binary-name form that
            // Class.forName uses for nested types, rather than the dotted source form.
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.ad.IHostSeriesInsertAd$AdListener", "com.byted.saas.video"), IHostSeriesInsertAdWrapper.AdListenerWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.series.ad.IHostSeriesInsertAdProvider", "com.byted.saas.video"), IHostSeriesInsertAdProviderWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.feed.ad.FeedDrawAdConfig", "com.byted.saas.video"), FeedDrawAdConfigWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.feed.ad.IHostFeedInsertAd", "com.byted.saas.video"), IHostFeedInsertAdWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.feed.ad.IHostFeedInsertAd$AdListener", "com.byted.saas.video"), IHostFeedInsertAdWrapper.AdListenerWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.feed.ad.IHostFeedInsertAdProvider", "com.byted.saas.video"), IHostFeedInsertAdProviderWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.c2card.C2CardClickListener", "com.byted.saas.video"), C2CardClickListenerWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.c2card.IC2CardLayout", "com.byted.saas.video"), IC2CardLayoutWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.c2card.ad.C2CardAdConfig", "com.byted.saas.video"), C2CardAdConfigWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.c2card.ad.IHostC2CardInsertAdProvider", "com.byted.saas.video"), IHostC2CardInsertAdProviderWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.c2card.ad.IHostC2CardInsertAd", "com.byted.saas.video"), IHostC2CardInsertAdWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            sBaseToWrapperInterfaceMap.put(ZeusTransformUtils.forName("com.bytedance.android.dy.sdk.api.c2card.ad.IHostC2CardInsertAd$AdListener", "com.byted.saas.video"), IHostC2CardInsertAdWrapper.AdListenerWrapper.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // The inverse maps are built only after every registration attempt, so they hold exactly
        // the entries that loaded. If they were built earlier, wrapper-to-base lookups would miss
        // those types, and createWrapperInterface would find no base interface for them.
        sWrapperToBaseClassMap = getInverseMap(sBaseToWrapperClassMap);
        sWrapperToBaseInterfaceMap = getInverseMap(sBaseToWrapperInterfaceMap);
    }

    /**
     * Sets the field through Reflector.with on the object. Any Reflector.ReflectedException is
     * printed and swallowed, so a misspelled field name or a failed assignment leaves the object
     * unchanged and gives the caller no signal.
     */
    public static <T> void setField(Object object, String fieldName, T newValue) {
        try {
            Reflector.with(object).field(fieldName).set(newValue);
        } catch (Reflector.ReflectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns defaultValue both when the field holds null and when reading it failed, because the
     * two-argument overload reports a failure as null. For example, a field holding null and a
     * field that does not exist both yield defaultValue.
     */
    public static <T> T getField(Object object, String fieldName, T defaultValue) {
        T t = getField(object, fieldName);
        if (t != null) {
            return t;
        } else {
            return defaultValue;
        }
    }

    /**
     * Looks the field up on the runtime class of object and reads it from that object. A null
     * object throws NullPointerException from getClass, which the catch does not handle. The cast
     * to T is unchecked, so a type mismatch surfaces as ClassCastException where the caller uses
     * the result, not here.
     */
    public static <T> T getField(Object object, String fieldName) {
        T value = null;
        try {
            value = (T) Reflector.on(object.getClass())
                    .field(fieldName)
                    .get(object);
        } catch (Reflector.ReflectedException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Single-interface form. A null caller returns null before any proxy is built, so null stays
     * null across the conversion; otherwise the class goes into a one-element list for the list
     * overload.
     */
    public static <T> T createWrapperInterface(Object caller, Class<T> wrapperInterfaceClass) {
        if (caller == null) {
            return null;
        }
        List<Class<?>> classList = new ArrayList<>();
        classList.add(wrapperInterfaceClass);
        return createWrapperInterface(caller, classList);
    }

    /**
     * Builds a proxy that implements every listed wrapper interface on top of caller, an object of
     * the base types. The proxy uses the class loader of the first listed interface, and Proxy
     * requires every listed interface to be visible from that loader. Unlike the single-class
     * form, this overload does not check caller for null.
     */
    public static <T> T createWrapperInterface(Object caller, List<Class<?>> wrapperInterfaceClasses) {
        // The list passes through ZeusTransformUtils.wrapperContextForParams before use, as the
        // List and Map parameters elsewhere in this file do, and the returned list is the one the
        // proxy is built from.
        wrapperInterfaceClasses = (List<Class<?>>) ZeusTransformUtils.wrapperContextForParams(wrapperInterfaceClasses, List.class, "com.byted.saas.video");
        // An empty list logs and yields null, because there is no interface to proxy and
        // classArray[0] below would have no element.
        if (wrapperInterfaceClasses.isEmpty()) {
            Log.e(TAG, "classList can not be null");
            return null;
        }
        // The list is copied into an array because Proxy.newProxyInstance takes an array of
        // interfaces; the same array later fixes the order in which interfaces are tried on each
        // call.
        Class<?>[] classArray = wrapperInterfaceClasses.toArray(new Class<?>[wrapperInterfaceClasses.size()]);
        return (T) Proxy.newProxyInstance(classArray[0].getClassLoader(), classArray, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                List<Class<?>> argTypes = new ArrayList<>();
                // Each parameter type is mapped through the class map first, then the interface
                // map, and is otherwise kept. For example, a wrapper method
                // m(FeedLayoutConfigWrapper, int) is looked up on the base side as m with the
                // loaded FeedLayoutConfig class and int; primitives and unregistered types such as
                // String stay as they are.
                for (Class<?> parameterType : parameterTypes) {
                    if (sWrapperToBaseClassMap.containsKey(parameterType)) {
                        argTypes.add(sWrapperToBaseClassMap.get(parameterType));
                    } else if (sWrapperToBaseInterfaceMap.containsKey(parameterType)) {
                        argTypes.add(sWrapperToBaseInterfaceMap.get(parameterType));
                    } else {
                        argTypes.add(parameterType);
                    }
                }
                Class<?>[] baseParameterTypes = argTypes.toArray(new Class<?>[argTypes.size()]);
                Class<?> returnType = method.getReturnType();
                // The result is converted back to a wrapper only when the declared return type is
                // itself a registered wrapper class or interface, or exactly List, whose elements
                // are converted. Other results are returned exactly as the base call produced them.
                final boolean needConvertReturn = sWrapperToBaseClassMap.containsKey(returnType) || sWrapperToBaseInterfaceMap.containsKey(returnType);
                // Only the exact List type counts here; a method declared to return ArrayList or
                // Collection gets its result back without element conversion.
                boolean needConvertListReturn = returnType.equals(List.class);
                // Arguments are converted from wrappers to base objects once per call, before the
                // loop, so every candidate interface receives the same converted array. Proxy
                // passes null for a method with no parameters, and convertToBaseArgs passes that
                // null straight through.
                Object[] baseArgs = convertToBaseArgs(args);
                // Interfaces are tried in the order of the list given to this method. The first
                // one whose base interface has a method with this name and the translated
                // parameter types is called, and its result ends the search.
                for (Class<?> wrapperInterfaceClass : classArray) {
                    try {
                        // Fetches the base interface registered for this wrapper interface and
                        // calls the matching method on caller. If the method is absent on that
                        // base interface, the Reflector.ReflectedException is printed and the loop
                        // moves on to the next interface.
                        Object result = Reflector.on((Class<?>) ZeusTransformUtils.preCheckCast(sWrapperToBaseInterfaceMap.get(wrapperInterfaceClass), Class.class, "com.byted.saas.video"))
                                .method(method.getName(), baseParameterTypes)
                                .callByCaller(caller, baseArgs);
                        // The result's runtime type decides which wrapper it becomes, through
                        // convertToWrapperArg; the declared return type only decides whether any
                        // conversion happens.
                        if (needConvertReturn) {
                            result = convertToWrapperArg(result);
                        } else if (needConvertListReturn) {
                            // Wrapping the result in a one-element array routes it through the
                            // List branch of convertToWrapperArgs, which copies the list into a
                            // new ArrayList of converted elements; a null result comes back as
                            // null.
                            result = convertToWrapperArgs(new Object[] {result})[0];
                        }
                        return result;
                    } catch (Reflector.ReflectedException e) {
                        e.printStackTrace();
                    }
                }
                // Fallback when no proxied interface produced a result: the wrapper Method is
                // invoked on caller itself with the already converted base arguments.
                // Method.invoke rejects a receiver that is not an instance of the method's
                // declaring type, so this works only for methods such as those declared on Object.
                try {
                    return method.invoke(caller, baseArgs);
                } catch (Throwable throwable) {
                    // Any failure here, including an exception thrown by the target method, is
                    // logged and swallowed, and the proxy call returns null instead of propagating
                    // it.
                    Log.e(TAG + "#Base", "call base obj method error", throwable);
                }
                return null;
            }
        });
    }

    /**
     * Single-interface form of the reverse direction: a null caller returns null before any proxy
     * is built; otherwise the class goes into a one-element list for the list overload.
     */
    public static <T> T createBaseInterface(Object caller, Class<T> baseInterfaceClass) {
        if (caller == null) {
            return null;
        }
        List<Class<?>> classList = new ArrayList<>();
        classList.add(baseInterfaceClass);
        return createBaseInterface(caller, classList);
    }

    /**
     * Builds a proxy that implements the listed base interfaces on top of caller, an object of the
     * wrapper types, so wrapper-side implementations can be handed to code that expects base
     * types. It mirrors createWrapperInterface with every map direction reversed, and it likewise
     * uses the first interface's class loader and returns null for an empty list.
     */
    public static <T> T createBaseInterface(Object caller, List<Class<?>> baseInterfaceClasses) {
        baseInterfaceClasses = (List<Class<?>>) ZeusTransformUtils.wrapperContextForParams(baseInterfaceClasses, List.class, "com.byted.saas.video");
        if (baseInterfaceClasses.isEmpty()) {
            Log.e(TAG, "classList was null");
            return null;
        }
        Class<?>[] classArray = baseInterfaceClasses.toArray(new Class<?>[baseInterfaceClasses.size()]);
        return (T) Proxy.newProxyInstance(classArray[0].getClassLoader(), classArray, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Here parameter types go from base to wrapper, class map before interface map, so
                // that the wrapper interface method can be found. For example, a base method
                // taking the loaded EELiveStatus class and a String is looked up with
                // EELiveStatusWrapper and String.
                Class<?>[] parameterTypes = method.getParameterTypes();
                List<Class<?>> argTypes = new ArrayList<>();
                for (Class<?> parameterType : parameterTypes) {
                    if (sBaseToWrapperClassMap.containsKey(parameterType)) {
                        argTypes.add(sBaseToWrapperClassMap.get(parameterType));
                    } else if (sBaseToWrapperInterfaceMap.containsKey(parameterType)) {
                        argTypes.add(sBaseToWrapperInterfaceMap.get(parameterType));
                    } else {
                        argTypes.add(parameterType);
                    }
                }
                Class<?>[] wrapperParameterTypes = argTypes.toArray(new Class<?>[argTypes.size()]);
                Class<?> returnType = method.getReturnType();
                // The forward maps decide conversion here because the declared return type is a
                // base type. A registered base class or interface return means the wrapper object
                // the call produces is turned back into a base object.
                final boolean needConvertReturn = sBaseToWrapperInterfaceMap.containsKey(returnType) || sBaseToWrapperClassMap.containsKey(returnType);
                boolean needConvertListReturn = returnType.equals(List.class);
                // Incoming base arguments are wrapped once per call. Null elements stay null, and
                // a null argument array, which Proxy passes for methods with no parameters, stays
                // null.
                Object[] wrapperArgs = convertToWrapperArgs(args);
                // Each base interface is mapped to its wrapper interface, and the method is looked
                // up there by name and the translated parameter types, in list order; the first
                // interface that resolves supplies the result.
                for (Class<?> baseInterfaceClass : classArray) {
                    try {
                        Object result = Reflector.on((Class<?>) ZeusTransformUtils.preCheckCast(sBaseToWrapperInterfaceMap.get(baseInterfaceClass), Class.class, "com.byted.saas.video"))
                                .method(method.getName(), wrapperParameterTypes)
                                .callByCaller(caller, wrapperArgs);
                        if (needConvertReturn) {
                            result = convertToBaseArg(result);
                        } else if (needConvertListReturn) {
                            // The single result is wrapped in a one-element array so that the List
                            // branch copies it into a new ArrayList of base objects, which is then
                            // taken from the first slot.
                            Object[] resultList = convertToBaseArgs(new Object[] {result});
                            if (resultList.length > 0) {
                                result = resultList[0];
                            } else {
                                result = resultList;
                            }
                        }
                        return result;
                    } catch (Reflector.ReflectedException e) {
                        e.printStackTrace();
                    }
                }
                // Same fallback as in the wrapper direction: the base Method is invoked on caller
                // directly with the wrapper arguments, which works only if caller belongs to the
                // method's declaring type. Errors are logged and null is returned.
                try {
                    return method.invoke(caller, wrapperArgs);
                } catch (Throwable throwable) {
                    Log.e(TAG + "#Base", "call base obj method error", throwable);
                }
                return null;
            }
        });
    }

    /**
     * Converts an argument array from base objects to wrappers and returns a new Object[] of the
     * same length with positions preserved. Lists and maps are copied into new ArrayList and
     * HashMap instances, so changes the receiver makes to a converted collection do not reach the
     * original. The returned array is always of runtime type Object[], whatever array type was
     * passed in.
     */
    public static Object[] convertToWrapperArgs(Object[] baseArgs) {
        // A null array maps to null, which matches what Proxy passes for a method with no
        // parameters.
        if (baseArgs == null) {
            return null;
        }
        List<Object> args = new ArrayList<>();
        for (Object baseArg : baseArgs) {
            // A null element stays null in its slot instead of being dropped, so argument
            // positions keep lining up with the method's parameters.
            if (baseArg == null) {
                args.add(null);
                continue;
            }
            // List is tested before Map and before Object[]. Only one level of a list or map is
            // converted element by element, because convertToWrapperArg does not descend into
            // collections. For example, a List holding two EELiveStatus objects becomes a new
            // ArrayList holding two new EELiveStatusWrapper objects.
            if (ZeusTransformUtils.instanceOf(baseArg, List.class)) {
                List<?> list = (List<?>) ZeusTransformUtils.preCheckCast(baseArg, List.class, "com.byted.saas.video");
                List<Object> wrappers = new ArrayList<>();
                for (Object o : list) {
                    wrappers.add(convertToWrapperArg(o));
                }
                args.add(wrappers);
            } else if (ZeusTransformUtils.instanceOf(baseArg, Map.class)) {
                Map<?, ?> map = (Map<?, ?>) ZeusTransformUtils.preCheckCast(baseArg, Map.class, "com.byted.saas.video");
                Map<Object, Object> wrappers = new HashMap<>();
                for (Object key : map.keySet()) {
                    wrappers.put(convertToWrapperArg(key), convertToWrapperArg(map.get(key)));
                }
                args.add(wrappers);
            } else if (baseArg instanceof Object[]) {
                args.add(convertToWrapperArgs((Object[]) baseArg));
            } else {
                // Everything else, including boxed primitives and strings, goes through
                // convertToWrapperArg, which returns the value unchanged when no registered type
                // matches.
                args.add(convertToWrapperArg(baseArg));
            }
        }
        return args.toArray();
    }

    /**
     * Converts one base object. Registered concrete classes are checked first, and a match
     * produces a freshly constructed wrapper. Otherwise every registered base interface the object
     * matches is collected, and one proxy implementing all the matching wrapper interfaces is
     * built. Each call creates a new object, so converting the same base object twice gives two
     * distinct wrappers.
     */
    private static Object convertToWrapperArg(Object baseArg) {
        if (baseArg == null) {
            return null;
        }
        Object wrapperArg;
        // Keys are visited in HashMap order, which is unspecified, and the first matching key that
        // has a case in the switch wins. An object that matched two registered classes could
        // therefore get either wrapper.
        for (Class<?> baseClass : sBaseToWrapperClassMap.keySet()) {
            baseClass = (Class<?>) ZeusTransformUtils.preCheckCast(baseClass, Class.class, "com.byted.saas.video");
            if (ZeusTransformUtils.instanceOf(baseClass, baseArg)) {
                // Dispatch is by the name of the registered key that matched, not by the object's
                // own class name. A class newly registered in the static block also needs a case
                // here; without one it reaches default, and the object is treated as if no class
                // matched.
                switch (baseClass.getName()) {
                    case "com.bytedance.android.dy.sdk.api.event.PrivacyConfig":
                        wrapperArg = new PrivacyConfigWrapper(baseArg);
                        return wrapperArg;
                    case "com.bytedance.android.dy.sdk.api.feed.EEFeedsHomePageConfig":
                        wrapperArg = new EEFeedsHomePageConfigWrapper(baseArg);
                        return wrapperArg;
                    case "com.bytedance.android.dy.sdk.api.feed.FeedActivityConfig":
                        wrapperArg = new FeedActivityConfigWrapper(baseArg);
                        return wrapperArg;
                    case "com.bytedance.android.dy.sdk.api.feed.FeedLayoutConfig":
                        wrapperArg = new FeedLayoutConfigWrapper(baseArg);
                        return wrapperArg;
                    case "com.bytedance.android.dy.sdk.api.initialize.InitBaseInfo":
                        wrapperArg = new InitBaseInfoWrapper(baseArg);
                        return wrapperArg;
                    case "com.bytedance.android.dy.sdk.api.live.EEDetectLiveStatusRequestItem":
                        wrapperArg = new EEDetectLiveStatusRequestItemWrapper(baseArg);
                        return wrapperArg;
                    case "com.bytedance.android.dy.sdk.api.live.EELiveStatus":
                        wrapperArg = new EELiveStatusWrapper(baseArg);
                        return wrapperArg;
                    case "com.bytedance.android.dy.sdk.api.login.AoAuthToken":
                        wrapperArg = new AoAuthTokenWrapper(baseArg);
                        return wrapperArg;
                    case "com.bytedance.android.dy.sdk.api.series.SeriesHomeActivityConfig":
                        wrapperArg = new SeriesHomeActivityConfigWrapper(baseArg);
                        return wrapperArg;
                    case "com.bytedance.android.dy.sdk.api.series.SeriesHomeLayoutConfig":
                        wrapperArg = new SeriesHomeLayoutConfigWrapper(baseArg);
                        return wrapperArg;
                    case "com.bytedance.android.dy.sdk.api.series.SeriesVideoActivityConfig":
                        wrapperArg = new SeriesVideoActivityConfigWrapper(baseArg);
                        return wrapperArg;
                    case "com.bytedance.android.dy.sdk.api.series.model.OpenEpisodeInfo":
                        wrapperArg = new OpenEpisodeInfoWrapper(baseArg);
                        return wrapperArg;
                    case "com.bytedance.android.dy.sdk.api.series.model.OpenSeriesDetail":
                        wrapperArg = new OpenSeriesDetailWrapper(baseArg);
                        return wrapperArg;
                    case "com.bytedance.android.dy.sdk.api.series.model.OpenSeriesInfo":
                        wrapperArg = new OpenSeriesInfoWrapper(baseArg);
                        return wrapperArg;
                    case "com.bytedance.android.dy.sdk.api.series.model.SeriesLightManagerConfig":
                        wrapperArg = new SeriesLightManagerConfigWrapper(baseArg);
                        return wrapperArg;
                    case "com.bytedance.android.dy.sdk.api.series.model.SeriesPhotoInfo":
                        wrapperArg = new SeriesPhotoInfoWrapper(baseArg);
                        return wrapperArg;
                    case "com.bytedance.android.dy.sdk.api.series.model.SeriesLightViewConfig":
                        wrapperArg = new SeriesLightViewConfigWrapper(baseArg);
                        return wrapperArg;
                    case "com.bytedance.android.dy.sdk.api.series.SeriesFeedLayoutConfig":
                        wrapperArg = new SeriesFeedLayoutConfigWrapper(baseArg);
                        return wrapperArg;
                    case "com.bytedance.android.dy.sdk.api.c2card.C2CardActivityConfig":
                        wrapperArg = new C2CardActivityConfigWrapper(baseArg);
                        return wrapperArg;
                    case "com.bytedance.android.dy.sdk.api.c2card.C2CardLayoutConfig":
                        wrapperArg = new C2CardLayoutConfigWrapper(baseArg);
                        return wrapperArg;
                    default:
                        break;
                }
            }
        }
        // Interfaces are collected rather than returned at the first match. An object implementing
        // both IFeedLayout and ILifeCycleInterface, for example, gets one proxy implementing
        // IFeedLayoutWrapper and ILifeCycleInterfaceWrapper. The list follows HashMap key order,
        // which sets the order in which the proxy tries interfaces when forwarding a call.
        List<Class<?>> classList = new ArrayList<>();
        for (Class<?> baseInterface : sBaseToWrapperInterfaceMap.keySet()) {
            baseInterface = (Class<?>) ZeusTransformUtils.preCheckCast(baseInterface, Class.class, "com.byted.saas.video");
            if (ZeusTransformUtils.instanceOf(baseInterface, baseArg)) {
                classList.add(sBaseToWrapperInterfaceMap.get(baseInterface));
            }
        }
        // An object matching no registered type is returned as it is; this is how strings, numbers
        // and other plain values cross unchanged.
        if (classList.isEmpty()) {
            return baseArg;
        }
        // The base object becomes the caller behind the new proxy. Each later call through the
        // proxy converts its own arguments and result, so conversion happens call by call instead
        // of all at once here.
        return createWrapperInterface(baseArg, classList);
    }

    /**
     * Mirror of convertToWrapperArgs toward base objects: same length and positions, nulls kept,
     * lists and maps copied into new collections with one level converted, object arrays converted
     * recursively, and everything else passed through convertToBaseArg.
     */
    public static Object[] convertToBaseArgs(Object[] wrapperArgs) {
        if (wrapperArgs == null) {
            return null;
        }
        List<Object> args = new ArrayList<>();
        for (Object wrapperArg : wrapperArgs) {
            if (wrapperArg == null) {
                args.add(null);
                continue;
            }
            if (ZeusTransformUtils.instanceOf(wrapperArg, List.class)) {
                List<?> list = (List<?>) ZeusTransformUtils.preCheckCast(wrapperArg, List.class, "com.byted.saas.video");
                List<Object> bases = new ArrayList<>();
                for (Object o : list) {
                    bases.add(convertToBaseArg(o));
                }
                args.add(bases);
            } else if (ZeusTransformUtils.instanceOf(wrapperArg, Map.class)) {
                Map<?, ?> map = (Map<?, ?>) ZeusTransformUtils.preCheckCast(wrapperArg, Map.class, "com.byted.saas.video");
                Map<Object, Object> bases = new HashMap<>();
                for (Object key : map.keySet()) {
                    bases.put(convertToBaseArg(key), convertToBaseArg(map.get(key)));
                }
                args.add(bases);
            } else if (wrapperArg instanceof Object[]) {
                args.add(convertToBaseArgs((Object[]) wrapperArg));
            } else {
                args.add(convertToBaseArg(wrapperArg));
            }
        }
        return args.toArray();
    }

    /**
     * Converts one wrapper object. Concrete wrappers are tested in this fixed order and unwrap
     * through their own convertToBase; only if none matches are the wrapper interfaces scanned and
     * a base-interface proxy built. Unlike convertToWrapperArg, class dispatch here does not
     * depend on map order.
     */
    private static Object convertToBaseArg(Object wrapperArg) {
        if (wrapperArg == null) {
            return null;
        }
        Object baseArg;
        // A wrapper class newly registered in the static block needs its own check in this chain.
        // Without one, its objects fall through to the interface scan and, matching no interface,
        // are returned still as wrappers.
        if (ZeusTransformUtils.instanceOf(wrapperArg, PrivacyConfigWrapper.class)) {
            baseArg = ((PrivacyConfigWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, PrivacyConfigWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }
        if (ZeusTransformUtils.instanceOf(wrapperArg, EEFeedsHomePageConfigWrapper.class)) {
            baseArg = ((EEFeedsHomePageConfigWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, EEFeedsHomePageConfigWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }
        if (ZeusTransformUtils.instanceOf(wrapperArg, FeedActivityConfigWrapper.class)) {
            baseArg = ((FeedActivityConfigWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, FeedActivityConfigWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }
        if (ZeusTransformUtils.instanceOf(wrapperArg, FeedLayoutConfigWrapper.class)) {
            baseArg = ((FeedLayoutConfigWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, FeedLayoutConfigWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }
        if (ZeusTransformUtils.instanceOf(wrapperArg, SeriesHomeActivityConfigWrapper.class)) {
            baseArg = ((SeriesHomeActivityConfigWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, SeriesHomeActivityConfigWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }
        if (ZeusTransformUtils.instanceOf(wrapperArg, SeriesHomeLayoutConfigWrapper.class)) {
            baseArg = ((SeriesHomeLayoutConfigWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, SeriesHomeLayoutConfigWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }
        if (ZeusTransformUtils.instanceOf(wrapperArg, SeriesVideoActivityConfigWrapper.class)) {
            baseArg = ((SeriesVideoActivityConfigWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, SeriesVideoActivityConfigWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }
        if (ZeusTransformUtils.instanceOf(wrapperArg, InitBaseInfoWrapper.class)) {
            baseArg = ((InitBaseInfoWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, InitBaseInfoWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }
        if (ZeusTransformUtils.instanceOf(wrapperArg, EEDetectLiveStatusRequestItemWrapper.class)) {
            baseArg = ((EEDetectLiveStatusRequestItemWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, EEDetectLiveStatusRequestItemWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }
        if (ZeusTransformUtils.instanceOf(wrapperArg, EELiveStatusWrapper.class)) {
            baseArg = ((EELiveStatusWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, EELiveStatusWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }
        if (ZeusTransformUtils.instanceOf(wrapperArg, AoAuthTokenWrapper.class)) {
            baseArg = ((AoAuthTokenWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, AoAuthTokenWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }
        if (ZeusTransformUtils.instanceOf(wrapperArg, OpenEpisodeInfoWrapper.class)) {
            baseArg = ((OpenEpisodeInfoWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, OpenEpisodeInfoWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }
        if (ZeusTransformUtils.instanceOf(wrapperArg, OpenSeriesDetailWrapper.class)) {
            baseArg = ((OpenSeriesDetailWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, OpenSeriesDetailWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }
        if (ZeusTransformUtils.instanceOf(wrapperArg, OpenSeriesInfoWrapper.class)) {
            baseArg = ((OpenSeriesInfoWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, OpenSeriesInfoWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }
        if (ZeusTransformUtils.instanceOf(wrapperArg, SeriesLightManagerConfigWrapper.class)) {
            baseArg = ((SeriesLightManagerConfigWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, SeriesLightManagerConfigWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }
        if (ZeusTransformUtils.instanceOf(wrapperArg, SeriesPhotoInfoWrapper.class)) {
            baseArg = ((SeriesPhotoInfoWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, SeriesPhotoInfoWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }
        if (ZeusTransformUtils.instanceOf(wrapperArg, SeriesLightViewConfigWrapper.class)) {
            baseArg = ((SeriesLightViewConfigWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, SeriesLightViewConfigWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }
        if (ZeusTransformUtils.instanceOf(wrapperArg, SeriesFeedLayoutConfigWrapper.class)) {
            baseArg = ((SeriesFeedLayoutConfigWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, SeriesFeedLayoutConfigWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }
        if (ZeusTransformUtils.instanceOf(wrapperArg, C2CardActivityConfigWrapper.class)) {
            baseArg = ((C2CardActivityConfigWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, C2CardActivityConfigWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }
        if (ZeusTransformUtils.instanceOf(wrapperArg, C2CardLayoutConfigWrapper.class)) {
            baseArg = ((C2CardLayoutConfigWrapper) ZeusTransformUtils.preCheckCast(wrapperArg, C2CardLayoutConfigWrapper.class, "com.byted.saas.video"))
                    .convertToBase();
            return baseArg;
        }

        // All wrapper interfaces the object matches are collected, so an implementation of several
        // of them becomes one proxy over all the matching base interfaces. A proxy made earlier by
        // createWrapperInterface implements wrapper interfaces, so converting it back yields a new
        // base proxy layered over it, not the base object it was built on.
        List<Class<?>> classList = new ArrayList<>();
        for (Class<?> wrapperInterface : sWrapperToBaseInterfaceMap.keySet()) {
            wrapperInterface = (Class<?>) ZeusTransformUtils.preCheckCast(wrapperInterface, Class.class, "com.byted.saas.video");
            if (ZeusTransformUtils.instanceOf(wrapperInterface, wrapperArg)) {
                classList.add(sWrapperToBaseInterfaceMap.get(wrapperInterface));
            }
        }
        // An object matching no wrapper type, such as a plain value, is returned unchanged.
        if (classList.isEmpty()) {
            return wrapperArg;
        }
        return createBaseInterface(wrapperArg, classList);
    }

    /**
     * Swaps keys and values into a new HashMap and leaves the argument map untouched. If two keys
     * share a value, only one survives, and which one depends on the source map's entry iteration
     * order. In the static block every wrapper value is distinct, so inversion loses no entry.
     */
    public static <S, T> HashMap<T, S> getInverseMap(Map<S, T> baseMap) {
        baseMap = (Map<S, T>) ZeusTransformUtils.wrapperContextForParams(baseMap, Map.class, "com.byted.saas.video");
        HashMap<T, S> resultMap = new HashMap<>();
        Set<Map.Entry<S, T>> entrySet = baseMap.entrySet();
        for (Object entry1 : entrySet) {
            Map.Entry<S, T> entry = (Map.Entry<S, T>) ZeusTransformUtils.preCheckCast(entry1, Map.Entry.class, "com.byted.saas.video");
            // The value becomes the key, so for the static maps each wrapper class points back at
            // the base class it was registered for.
            resultMap.put(entry.getValue(), entry.getKey());
        }
        return resultMap;
    }
}
