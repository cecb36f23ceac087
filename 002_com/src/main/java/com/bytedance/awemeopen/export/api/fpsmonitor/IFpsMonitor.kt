package com.bytedance.awemeopen.export.api.fpsmonitor

/** Host FPS monitor of a scrolling page; by default nothing is measured. */
interface IFpsMonitor {
    fun initFpsMonitor(scene: String) {}

    fun start() {}

    fun stop() {}
}
