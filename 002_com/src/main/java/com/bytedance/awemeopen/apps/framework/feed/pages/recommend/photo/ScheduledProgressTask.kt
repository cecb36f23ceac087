package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo

import android.os.Handler
import android.os.Looper

/**
 * The clock of a photo set's auto-play: every interval ms it moves the current photo's progress
 * (0..100 %) on by interval / duration and tells the callback. After 100 the next step starts
 * again from 0, reported as a step from 100, which the pager takes as "next photo".
 */
class ScheduledProgressTask(private val name: String) {

    interface Callback {
        /** False skips the step (the task keeps its place). */
        fun checkTaskEnable(): Boolean

        fun onProgressChanged(fromProgress: Float, toProgress: Float, duration: Long, elapsedTime: Long)
    }

    var callback: Callback? = null

    /** Time (ms) one photo is shown. */
    @set:JvmName("updateDuration")
    var duration: Long = 1800L

    /** Time (ms) between two steps. */
    @set:JvmName("updateInterval")
    var interval: Long = 300L

    @get:JvmName("isStartedValue")
    val isStarted: Boolean
        get() = started

    @get:JvmName("isPausedValue")
    val isPaused: Boolean
        get() = paused

    private val handler = Handler(Looper.getMainLooper())
    private var started = false
    private var paused = false
    private var elapsed = 0L
    private var progress = 0f

    private val step = object : Runnable {
        override fun run() {
            if (!started || paused) return
            if (callback?.checkTaskEnable() != false) {
                val from = progress
                elapsed = if (progress >= 100f) interval else elapsed + interval
                progress = (elapsed * 100f / duration.coerceAtLeast(1L)).coerceAtMost(100f)
                callback?.onProgressChanged(from, progress, duration, elapsed)
            }
            handler.postDelayed(this, interval)
        }
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setInterval(interval: Long) {
        this.interval = interval
    }

    fun isStarted(): Boolean = started

    fun isPaused(): Boolean = paused

    /** Starts (again); smooth starts the current photo from 0, reset also clears the bar. */
    fun start(smooth: Boolean, duration: Long, reset: Boolean = false) {
        this.duration = duration
        if (smooth || reset) reset()
        started = true
        paused = false
        handler.removeCallbacks(step)
        handler.postDelayed(step, interval)
    }

    fun pause() {
        if (!started) return
        paused = true
        handler.removeCallbacks(step)
    }

    fun resume() {
        if (!started || !paused) return
        paused = false
        handler.postDelayed(step, interval)
    }

    /** Jumps to toProgress (%) of the current photo. */
    fun seek(toProgress: Float) {
        progress = toProgress.coerceIn(0f, 100f)
        elapsed = (duration * progress / 100f).toLong()
    }

    fun stop() {
        started = false
        paused = false
        handler.removeCallbacks(step)
    }

    fun reset() {
        elapsed = 0L
        progress = 0f
    }

    override fun toString(): String = "ScheduledProgressTask($name)"
}
