package com.bytedance.awemeopen.awemesdk.ee

import com.bytedance.awemeopen.apps.framework.launchconfig.LaunchConfigManager
import com.bytedance.awemeopen.awemesdk.ee.AwemeOpenEESdkInitCenter.MaterialResult
import com.bytedance.awemeopen.awemesdk.ee.player.ttsdk.TTVideoEngineManager
import com.bytedance.awemeopen.awemesdk.ee.tasks.MainThreadTask
import com.bytedance.awemeopen.awemesdk.ee.tasks.Trigger
import com.bytedance.awemeopen.export.api.launchconfig.LaunchConfig
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.servicesapi.player.BdpPlayerConfig
import com.bytedance.mobsec.metasec.ml.Bootstrap

/** Turns the loaded material into a LaunchConfig; null when the material failed or was invalid. */
internal class ParseLaunchConfigTask(
    private val materialTask: Trigger<MaterialResult?>
) : MainThreadTask<LaunchConfig?>(materialTask) {
    override fun run() {
        val config = materialTask.result?.let { AwemeOpenEESdkInitCenter.createLaunchConfig(it) }
        done(config)
    }
}

/** Starts the security SDK once a launch config (with its licence) is available. */
internal class MetaSecInitTask(
    private val parseTask: ParseLaunchConfigTask
) : MainThreadTask<Boolean>(parseTask) {
    override fun run() {
        val config = parseTask.result
        if (config != null && config.metaSecLicensePath.isNotEmpty()) {
            Bootstrap.start()
            done(true)
        } else {
            done(false)
        }
    }
}

/** Waits for both the launch config and the host's TT ad load before the ad side counts as ready. */
internal class MetaAdInitTask(
    private val parseTask: ParseLaunchConfigTask,
    adLoadFinished: Trigger<Unit>
) : MainThreadTask<Boolean>(parseTask, adLoadFinished) {
    override fun run() {
        done(parseTask.result != null)
    }
}

/** Starts the player's data loader; done when the loader reports it is loaded. */
internal class InitPlayerTask(
    private val parseTask: ParseLaunchConfigTask
) : MainThreadTask<Boolean>(parseTask) {
    override fun run() {
        if (parseTask.result == null) {
            done(false)
            return
        }
        TTVideoEngineManager.initPlayerDataLoader(BdpPlayerConfig().apply {
            debugMode = AwemeOpenEESdkInitCenter.isDebug
            appChannel = AwemeOpenEESdkInitCenter.channel
            loadListener = object : BdpPlayerConfig.LoadListener {
                override fun onLoadSuccess() {
                    done(true)
                }
            }
        })
    }
}

/** Installs the login config (and guide text) according to the launch config. */
internal class InitAuthTask(
    private val parseTask: ParseLaunchConfigTask
) : MainThreadTask<Boolean>(parseTask) {
    override fun run() {
        val config = parseTask.result
        if (config != null) {
            AwemeOpenEESdkInitCenter.initAuth(config.allowSilenceAuth)
        }
        done(config != null)
    }
}

/**
 * Runs when every init task is done: publishes the launch config, tells the host's init listener
 * and every launch config observer, including observers that register later.
 */
internal class NotifyConfigListenersTask(
    private val parseTask: ParseLaunchConfigTask,
    vararg initTasks: MainThreadTask<*>
) : MainThreadTask<LaunchConfig?>(parseTask, *initTasks) {

    private val observers = mutableListOf<AwemeOpenEESdkInitCenter.ILaunchConfigObserver>()
    private var finished = false

    fun observe(observer: AwemeOpenEESdkInitCenter.ILaunchConfigObserver) {
        if (finished) {
            notify(observer, parseTask.result)
        } else {
            observers.add(observer)
        }
    }

    override fun run() {
        val config = parseTask.result
        AoLogger.i("AwemeOpenEESdkInitCenter", "notify launch config, success=${config != null}")
        LaunchConfigManager.launchConfig = config
        finished = true
        val listener = AwemeOpenEESdkInitCenter.initListener
        if (config != null) {
            listener?.onInitSuccess()
            AwemeOpenEESdkInitCenter.onInitSuccessTask.trigger(true)
        } else {
            val error = AwemeOpenEESdkInitCenter.initError
            listener?.onInitFailed(error?.errorCode ?: -1, error?.errorMessage ?: "")
        }
        observers.toList().forEach { notify(it, config) }
        observers.clear()
        done(config)
    }

    override fun afterReset() {
        finished = false
    }

    private fun notify(observer: AwemeOpenEESdkInitCenter.ILaunchConfigObserver, config: LaunchConfig?) {
        if (config != null) {
            observer.onLaunchConfigReady(config)
        } else {
            observer.onLaunchConfigFail()
        }
    }
}
