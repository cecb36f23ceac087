/*
 * Card settings: the event page can be changed, the orientation cannot.
 */
package com.bytedance.awemeopen.export.api.card.pure.config

class AosPureVideoCardConfig(
    /**
     * 事件生产页面
     */
    var eventPage: String,

    /**
     * 屏幕方向，取值和 ActivityInfo#screenOrientation 相同
     */
    val orientation: Int

)
