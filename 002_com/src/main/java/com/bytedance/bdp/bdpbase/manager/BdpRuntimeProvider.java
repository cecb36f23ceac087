/*
 * Supplies a hard-coded catalogue of service interfaces and the implementation class bound to
 * each. getServiceList returns ServiceInfo records built from class literals, each with a
 * free-text description, and getServiceClassMap maps an interface's fully qualified name to a
 * ServiceClassInfo pairing an implementation class with an integer. Each call builds a new
 * collection, and the class keeps no fields, so calls can come in any order. The app list and
 * plugin map are returned as null.
 */
package com.bytedance.bdp.bdpbase.manager;

import com.bytedance.bdp.bdpbase.core.BdpApp;
import com.bytedance.bdp.bdpbase.service.ServiceClassInfo;
import com.bytedance.bdp.bdpbase.service.ServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
保存Bdp框架注册的App和Service。
* */
public class BdpRuntimeProvider implements BdpAppProvider {
    /**
     * Returns null rather than an empty list, so any caller that iterates the result must check
     * for null first.
     */
    @Override
    public List<Class<? extends BdpApp>> getBdpApps(){
        return null;
    }

    @Override
    public List<ServiceInfo> getServiceList() {
        // A new ArrayList is built on every call, so a caller that edits the returned list does
        // not change what later calls return.
        List<ServiceInfo> list = new ArrayList<>();
                        // Entries with an empty description still register the interface; withDesc
                        // is chained on the new ServiceInfo and its result is what gets added.
                        list.add(new ServiceInfo(com.bytedance.awemeopen.ad.serviceapi.AoCsjAdService.class).withDesc(""));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.ad.serviceapi.AoLiveAdService.class).withDesc(""));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.ad.serviceapi.AoVideoLeftBottomAdService.class).withDesc(""));
                        // The description strings are free text and may be in Chinese; nothing in
                        // this method reads them back or depends on their content.
                        list.add(new ServiceInfo(com.bytedance.awemeopen.apps.framework.AosC2RefactorService.class).withDesc("双列moudle"));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.apps.framework.AosPhotoRefactorService.class).withDesc("图文拆moudle"));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.apps.framework.AosSeriesRefactorService.class).withDesc("FrameWork解耦"));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.collect.serviceapi.AoCollectService.class).withDesc(""));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.ecom.serviceapi.AoEcomService.class).withDesc(""));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.export.api.AosConfigService.class).withDesc("标准版宿主可定制的扩展"));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.export.api.AosSeriesConfigService.class).withDesc("标准版宿主可定制的扩展"));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.im.serviceapi.AoImService.class).withDesc(""));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.locallife.serviceapi.AoLocalLifeService.class).withDesc(""));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.pendant.serviceapi.AoPendantService.class).withDesc(""));
                        // Interfaces are given as class literals, so every type named in this list
                        // must be on the compile classpath for this file to build.
                        list.add(new ServiceInfo(com.bytedance.awemeopen.servicesapi.context.AoHostService.class).withDesc("这是一个获取宿主主要信息接口"));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.servicesapi.device.AoBpeaDeviceInfoService.class).withDesc("no desc info"));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.servicesapi.image.AoImageService.class).withDesc("图片加载服务，用于加载图片，以及图片预览"));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.servicesapi.livepreview.AoLiveService.class).withDesc("直播相关"));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.servicesapi.log.AoLogService.class).withDesc("日志输出和上报服务"));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.servicesapi.monitor.AoEnsureService.class).withDesc("自定义错误相关，https://docs.example/docs/115/150/14119/"));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.servicesapi.monitor.AoMonitorService.class).withDesc("监控服务,字节内部宿主一般对接端监控"));
                        // The description here says the interface is a low-level network request
                        // API that upper business layers are not advised to use.
                        list.add(new ServiceInfo(com.bytedance.awemeopen.servicesapi.network.AoNetworkService.class).withDesc("BDP 底层网络请求接口，不建议上层业务使用。"));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.servicesapi.npth.AoNpthService.class).withDesc("异常监控库NPTH相关，https://docs.example/docs/115/150/2412/"));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.servicesapi.player.AoPlayerService.class).withDesc("获取可用的视频播放器"));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.servicesapi.setting.BdpHostSettingService.class).withDesc("宿主侧Settings 云控配置服务，字节内部一般接Settings"));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.servicesapi.storage.AoKVStorageService.class).withDesc("宿主KV存储能力，字节内部一般接KEVA"));
                        // The description here states that the host supplies the thread pool and
                        // that Runnable tasks given to it must not be rejected.
                        list.add(new ServiceInfo(com.bytedance.awemeopen.servicesapi.thread.AoThreadService.class).withDesc("这是由宿主实现的执行任务的线程池，线程池执行的Runnable任务不可以被拒绝。"));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.servicesapi.toast.AoToastService.class).withDesc(""));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.servicesapi.ui.AoAnimationService.class).withDesc("load After Effects animation"));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.share.serviceapi.AoSharePanelService.class).withDesc(""));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.user.serviceapi.AoLoginBaseService.class).withDesc(""));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.user.serviceapi.normal.AoNormalLoginService.class).withDesc(""));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.user.serviceapi.onekey.AoOneKeyLoginService.class).withDesc(""));
                        list.add(new ServiceInfo(com.bytedance.awemeopen.user.serviceapi.silent.AoSilentLoginService.class).withDesc(""));
                // This last entry comes from this module's own core package rather than the
                // service API packages listed above it.
                list.add(new ServiceInfo(com.bytedance.bdp.bdpbase.core.BdpPluginService.class).withDesc("对MIRA插件的常用操作进行封装"));
                // The list does not match the key set of getServiceClassMap: for example,
                // AoLiveAdService appears here without an implementation entry, and AoEventService
                // has an implementation entry but no ServiceInfo here.
                return list;
    }

    public Map<String, String> getPluginRuntimeProvider(){
        return null;
    }

    /**
     * Each key is the fully qualified name of a service interface, written as a string literal,
     * and its value pairs an implementation class with an integer.
     */
    @Override
    public Map<String, ServiceClassInfo> getServiceClassMap(){
        // A new HashMap is built on every call; because each key below appears only once, no put
        // replaces an earlier entry.
        Map<String, ServiceClassInfo> map = new HashMap<>();

                        // The second ServiceClassInfo argument takes only the values 10000, -10 or
                        // -9 in this table; for example, AoCsjAdService gets 10000 here and
                        // AoC2RefactorService gets -10 on the next line.
                        map.put("com.bytedance.awemeopen.ad.serviceapi.AoCsjAdService", new ServiceClassInfo(com.bytedance.awemeopen.awemesdk.ee.api.ad.AoCsjAdServiceImpl.class, 10000));
                        map.put("com.bytedance.awemeopen.apps.framework.AosC2RefactorService", new ServiceClassInfo(com.bytedance.awemeopen.apps.c2feed.AosC2RefactorServiceImpl.class, -10));
                        map.put("com.bytedance.awemeopen.apps.framework.AosPhotoRefactorService", new ServiceClassInfo(com.bytedance.awemeopen.apps.photo.AosPhotoServiceDefaultImpl.class, -10));
                        map.put("com.bytedance.awemeopen.apps.framework.AosSeriesRefactorService", new ServiceClassInfo(com.bytedance.awemeopen.apps.series.AosSeriesRefactorServiceImpl.class, -10));
                        map.put("com.bytedance.awemeopen.collect.serviceapi.AoCollectService", new ServiceClassInfo(com.bytedance.awemeopen.awemesdk.ee.collect.AoCollectServiceImpl.class, -9));
                        map.put("com.bytedance.awemeopen.export.api.AosConfigService", new ServiceClassInfo(com.bytedance.awemeopen.awemesdk.ee.api.AosConfigServiceEEImpl.class, 10000));
                        map.put("com.bytedance.awemeopen.export.api.AosSeriesConfigService", new ServiceClassInfo(com.bytedance.awemeopen.awemesdk.ee.api.AosSeriesConfigServiceEEImpl.class, -10));
                        map.put("com.bytedance.awemeopen.servicesapi.context.AoHostService", new ServiceClassInfo(com.bytedance.awemeopen.awemesdk.ee.host.AoHostServiceEEImpl.class, 10000));
                        map.put("com.bytedance.awemeopen.servicesapi.device.AoBpeaDeviceInfoService", new ServiceClassInfo(com.bytedance.awemeopen.servicesapi.device.AoBpeaDeviceInfoServiceImpl.class, -10));
                        // Because the keys are plain strings, the compiler does not check that
                        // they name existing types; a misspelt key would compile but not match the
                        // interface's real name.
                        map.put("com.bytedance.awemeopen.servicesapi.event.AoEventService", new ServiceClassInfo(com.bytedance.awemeopen.awemesdk.ee.api.event.AoRangersAppLogEventServiceImpl.class, 10000));
                        map.put("com.bytedance.awemeopen.servicesapi.image.AoImageService", new ServiceClassInfo(com.bytedance.awemeopen.awemesdk.ee.image.AoImageSaasServiceImpl.class, 10000));
                        // The implementation class need not end in Impl; here AoLiveService is
                        // bound to AoLiveSaasService.
                        map.put("com.bytedance.awemeopen.servicesapi.livepreview.AoLiveService", new ServiceClassInfo(com.bytedance.awemeopen.awemesdk.ee.api.live.AoLiveSaasService.class, 10000));
                        map.put("com.bytedance.awemeopen.servicesapi.log.AoLogService", new ServiceClassInfo(com.bytedance.awemeopen.awemesdk.ee.log.AoVLogServiceImpl.class, 10000));
                        map.put("com.bytedance.awemeopen.servicesapi.monitor.AoEnsureService", new ServiceClassInfo(com.bytedance.awemeopen.awemesdk.ee.monitor.AoEnsureNoopService.class, 10000));
                        map.put("com.bytedance.awemeopen.servicesapi.monitor.AoMonitorService", new ServiceClassInfo(com.bytedance.awemeopen.awemesdk.ee.apm.AoApmMonitorServiceImpl.class, 10000));
                        // The network, thread, settings, animation and base-login entries use -9,
                        // and their implementations live outside the package that supplies most of
                        // the 10000 entries.
                        map.put("com.bytedance.awemeopen.servicesapi.network.AoNetworkService", new ServiceClassInfo(com.bytedance.awemeopen.infra.plugs.okhttp.AoNetworkServiceOkHttpImpl.class, -9));
                        map.put("com.bytedance.awemeopen.servicesapi.npth.AoNpthService", new ServiceClassInfo(com.bytedance.awemeopen.awemesdk.ee.crash.AoApmCrashServiceImpl.class, 10000));
                        map.put("com.bytedance.awemeopen.servicesapi.player.AoPlayerService", new ServiceClassInfo(com.bytedance.awemeopen.awemesdk.ee.player.AoTTSdkPlayerServiceImpl.class, 10000));
                        // This key names AoSDKSettingsService, while the service list registers
                        // BdpHostSettingService, so the two methods cover different settings
                        // interfaces.
                        map.put("com.bytedance.awemeopen.servicesapi.setting.AoSDKSettingsService", new ServiceClassInfo(com.bytedance.awemeopen.infra.plugs.settings.service.data.AoSDKSettingsServiceImpl.class, -9));
                        map.put("com.bytedance.awemeopen.servicesapi.storage.AoKVStorageService", new ServiceClassInfo(com.bytedance.awemeopen.awemesdk.ee.storage.AoSPStorageServiceImpl.class, 10000));
                        map.put("com.bytedance.awemeopen.servicesapi.thread.AoThreadService", new ServiceClassInfo(com.bytedance.awemeopen.infra.plugs.thread.AoThreadServiceImpl.class, -9));
                        map.put("com.bytedance.awemeopen.servicesapi.ui.AoAnimationService", new ServiceClassInfo(com.bytedance.awemeopen.awemesdk.ee.lottie.AoAnimationServiceImpl.class, -9));
                        map.put("com.bytedance.awemeopen.user.serviceapi.AoLoginBaseService", new ServiceClassInfo(com.bytedance.awemeopen.awemesdk.ee.login.AoBaseLoginSaasServiceImpl.class, -9));
                        map.put("com.bytedance.awemeopen.user.serviceapi.silent.AoSilentLoginService", new ServiceClassInfo(com.bytedance.awemeopen.awemesdk.ee.login.AoSilentLoginSaasServiceImpl.class, 10000));
                // The map is returned as-is, without a read-only wrapper, so callers can modify
                // it, but each call still starts from a new map.
                return map;
    }
}
