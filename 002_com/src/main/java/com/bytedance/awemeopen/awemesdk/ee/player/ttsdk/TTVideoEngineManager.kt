/*
 * Sets up the TTVideoEngine media data loader once and reports completion to an optional
 * BdpPlayerConfig load listener. initPlayerDataLoader gets the host Application through
 * AoHostService and creates a cache directory under its cacheDir. It then applies engine and
 * network values, installs event and data-loader listeners, and starts the data loader. The
 * volatile hasInit flag is the shared state: once it is true, later calls skip all setup and only
 * signal success.
 */
package com.bytedance.awemeopen.awemesdk.ee.player.ttsdk

import android.app.Application
import android.content.Context

import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.context.AoHostService
import com.bytedance.awemeopen.servicesapi.player.BdpPlayerConfig
import com.ss.ttvideoengine.DataLoaderListener
import com.ss.ttvideoengine.TTNetWorkListener
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.log.VideoEventListener
import com.ss.ttvideoengine.log.VideoEventManager
import com.ss.ttvideoengine.utils.TTVideoEngineLog
import com.volcengine.zeus.transform.ZeusTransformUtils

import java.io.File

object TTVideoEngineManager {

    private const val TAG = "TTVideoEngineManager"

    /**
     * Set only at the very end of initPlayerDataLoader, after the load listener has been told of
     * success.
     */
    @Volatile var hasInit = false

    fun initPlayerDataLoader(playerConfig: BdpPlayerConfig?) {
        // A repeat call still invokes onLoadSuccess, so a caller waiting on the listener is
        // answered either way.
        if (hasInit) {
            playerConfig?.loadListener?.onLoadSuccess()
            return
        }
        setDataReportListenner()
        // The path joins cacheDir, "/" and "/TTVideoCache", e.g. "/data/cache" gives
        // "/data/cache//TTVideoCache"; java.io.File drops the doubled separator, so absolutePath
        // below yields "/data/cache/TTVideoCache".
        val path = (ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(
                (ZeusTransformUtils.preCheckCast(
                    ServiceManager.getService(
                        AoHostService::class.java
                    ),
                    AoHostService::class.java,
                    "com.byted.saas.video",
                ) as AoHostService).getHostApplication(),
                "com.byted.saas.video",
            ),
            Application::class.java,
            "com.byted.saas.video",
        ) as Application).cacheDir.toString() + "/" + "/TTVideoCache"

        val mCacheFile = File(path)
        if (!mCacheFile.exists()) {
            mCacheFile.mkdirs()
        }
        TTVideoEngine.setStringValue(0, mCacheFile.absolutePath)
        // 300 * 1024 * 1024 evaluates to 314572800, which fits in an Int.
        TTVideoEngine.setIntValue(1, 300 * 1024 * 1024)
        // All engine values and the data-loader listener are set before startDataLoader is called
        // below.
        setTTVideoEngineOptions()
        setDataLoaderListener()
        // An exception from startDataLoader is only logged; the listener is still told of success
        // and hasInit is still set, so later calls will not retry the start.
        try {
            TTVideoEngine.startDataLoader(
                ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.preCheckCast(
                        ZeusTransformUtils.wrapperContext(
                            (ZeusTransformUtils.preCheckCast(
                                ServiceManager.getService(
                                    AoHostService::class.java
                                ),
                                AoHostService::class.java,
                                "com.byted.saas.video",
                            ) as AoHostService).getHostApplication(),
                            "com.byted.saas.video",
                        ),
                        Application::class.java,
                        "com.byted.saas.video",
                    ),
                    Context::class.java,
                    "com.byted.saas.video",
                ) as Context,
            )
        } catch (e: Exception) {
            AoLogger.e(TAG, e.message)
        }
        playerConfig?.loadListener?.onLoadSuccess()
        hasInit = true
    }

    /**
     * Public and callable on its own; each call registers a fresh empty VideoEventListener with
     * VideoEventManager.instance.
     */
    fun setDataReportListenner() {
        VideoEventManager.instance.setListener(
            ZeusTransformUtils.preCheckCast(
                dataReportListener(),
                VideoEventListener::class.java,
                "com.byted.saas.video",
            ) as VideoEventListener
        )
    }

    private fun setDataLoaderListener() {
        TTVideoEngine.setDataLoaderListener(
            ZeusTransformUtils.preCheckCast(
                dataLoaderListener(),
                DataLoaderListener::class.java,
                "com.byted.saas.video",
            ) as DataLoaderListener
        )
    }

    /** Receiver of the engine's event reports; the player SDK declares no callbacks to implement. */
    private fun dataReportListener(): VideoEventListener = object : VideoEventListener {}

    /** Listener of the media data loader; the player SDK declares no callbacks to implement. */
    private fun dataLoaderListener(): DataLoaderListener = object : DataLoaderListener {}

    private fun setTTVideoEngineOptions() {
        // 全局引擎与网络参数
        TTVideoEngine.setIntValue(90, 1)
        TTVideoEngine.setIntValue(11, 3)
        TTVideoEngine.setIntValue(7, 1)
        TTVideoEngine.setIntValue(8, 1)
        TTVideoEngine.setIntValue(90, 0)
        TTVideoEngine.setIntValue(91, 2)
        TTVideoEngine.setIntValue(92, 1)
        TTVideoEngine.setStringValue(107, "dns.example")
        TTNetWorkListener.getInstance().setIntValue(
            1,
            100
        )
        TTNetWorkListener.getInstance().setIntValue(
            2,
            2000
        )
        TTVideoEngine.enableEngineStrategy(1, 0)
        // 打开引擎日志
        TTVideoEngineLog.turnOn(1, 1)
    }

    /**
     * Returns 0 on every call, whatever the engine state.
     */
    fun getTTVideoEnginePlayerType(): Int {
        return 0
    }
}
