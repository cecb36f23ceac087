/*
 * Lets a horizontal scroll card report pulls, closes, item taps and data loading failures back to
 * its host.
 */
package com.bytedance.awemeopen.export.api.card.horscroll

import android.view.View

interface OnHorScrollCardClickListener {
    // 下拉切换Feed
    fun onPullToFeed(view: View): Boolean

    // 关闭卡片
    fun onCloseClick(view: View, groupId: String)

    // 点击卡片跳转
    fun onItemCardClick(view: View, index: Int): Boolean

    // 获取数据失败
    fun onCardDataError()

}
