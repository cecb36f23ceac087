/*
 * Holds the mutable settings for a photo slideshow: size, autoplay, drag, timing, progress bar,
 * scale type and skin mode. singlePhotoConfig turns off autoplay, horizontal drag, the progress
 * bar and progress-bar switching, while keeping vertical scrolling. reset puts all fourteen fields
 * back to the same values their declarations start with, so a reused instance behaves like a new
 * one.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model

class SlidesPhotosConfig {

    var height: Int = 0

    var width: Int = 0

    var autoPlayEnabled = true  //是否自动播放
    var dragEnabled = true  //是否支持左右滑动
    var outDragEnabled = true  //是否支持上下滚动
    var photoPlayDuration: Long = 1800L  //图集播放时间

    var scrollAnimationDuration: Long = 700L  //item之间切换的动画时间

    var showProgressBar = true
    var scaleType = ScaleType.AUTO_MODE

    var initPlayPosition: Int = 0

    /**
     * 是否支持播放进度条拖动切图
     */
    var enableProgressBarSwitch = true

    /**
     * 切换图集item时的防抖时间间隔
     */
    var progressInterval = 300L

    /**
     * 在拖动图集时是否暂停播放
     */
    var stopByDrag = true

    /**
     * 是否适配黑色皮肤
     */
    var adapterSkinMode = false

    /**
     * Only these five flags change. Timing, size, scale type and the remaining flags keep whatever
     * values they already had.
     */
    fun singlePhotoConfig() {
        autoPlayEnabled = false
        dragEnabled = false
        outDragEnabled = true
        showProgressBar = false
        enableProgressBarSwitch = false
    }


    /**
     * These values must stay in step with the field initializers above, or a reset instance will
     * differ from a fresh one.
     */
    fun reset() {
        height = 0
        width = 0
        autoPlayEnabled = true  //是否自动播放
        dragEnabled = true  //是否支持左右滑动
        outDragEnabled = true  //是否支持上下滚动
        photoPlayDuration = 1800L //图集播放时间
        scrollAnimationDuration = 700L //item之间切换的动画时间
        showProgressBar = true
        scaleType = ScaleType.AUTO_MODE
        initPlayPosition = 0
        enableProgressBarSwitch = true
        progressInterval = 300L
        stopByDrag = true
        adapterSkinMode = false
    }

}
