package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Counts how long an item has been displayed, pausing while it is not, and tells the listeners
 * once the total reaches durationMs (e.g. to move on from a live or ad item).
 */
class ViewHolderDisplayTimer(private val durationMs: Long) {

    interface ITimeOverListener {
        fun onTimeOver()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val listeners = mutableListOf<ITimeOverListener>()
    private var elapsed = 0L
    private var runningSince = 0L
    private var running = false

    private val timeOver = Runnable {
        running = false
        elapsed = durationMs
        listeners.toList().forEach { it.onTimeOver() }
    }

    fun addTimerListener(listener: ITimeOverListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeTimerListener(listener: ITimeOverListener) {
        listeners.remove(listener)
    }

    /** Removes every listener. */
    fun removeTimerListener() {
        listeners.clear()
    }

    /** Starts counting from zero. */
    fun start() {
        reset()
        resume()
    }

    /** Continues counting from where it stopped. */
    fun resume() {
        if (running || elapsed >= durationMs) return
        running = true
        runningSince = SystemClock.elapsedRealtime()
        handler.postDelayed(timeOver, durationMs - elapsed)
    }

    /** Stops counting, keeping the time counted so far. */
    fun stop() {
        if (!running) return
        running = false
        elapsed += SystemClock.elapsedRealtime() - runningSince
        handler.removeCallbacks(timeOver)
    }

    /** Stops and forgets the time counted. */
    fun reset() {
        handler.removeCallbacks(timeOver)
        running = false
        elapsed = 0L
    }
}
