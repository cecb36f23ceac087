/*
 * Picks the bottom margin for the feed's bottom UI. In default drawing mode it is a fixed 10dp on
 * an all-screen device whose navigation bar is hidden and 0 otherwise; in any other mode the
 * caller's value comes back unchanged.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue

import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils
import com.bytedance.awemeopen.infra.base.context.AoContext

import kotlin.math.roundToInt

/**
 * The 10dp margin is turned into pixels once, from the system display metrics, when the object is
 * first loaded. At a density of 3.0 it becomes 30 px.
 */
object FeedBottomMarginHelper {

    /**
     * 底部UI在全面屏上有10dp的margin，需要根据case做修改
     */
    private val bottomMarginForAllScreen = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        10f,
        Resources.getSystem().displayMetrics
    ).roundToInt()

    /**
     * @param activity
     * @param defaultDrawUi 是否默认绘制
     * @param originBottomMargin 在无法知道默认样式时，临时的值
     */
    fun getBottomMargin(activity: Activity, defaultDrawUi: Boolean, originBottomMargin: Int): Int {
        val activityWrapper = activity
        if (defaultDrawUi) {
            //处于默认样式下，计算是否全面屏
            //1. 是否全面屏
            //2. 是否显示NavigationBar
            val isAll =
                ScreenUtils.isAllScreenDevice(
                    AoContext.getApplication()
                )
            val isNav = ScreenUtils.isNavigationBarShow(activityWrapper)
            return if (isAll && !isNav) {
                bottomMarginForAllScreen
            } else {
                0
            }
        } else {
            //其他样式下，还是用之前的值
            return originBottomMargin
        }
    }
}
