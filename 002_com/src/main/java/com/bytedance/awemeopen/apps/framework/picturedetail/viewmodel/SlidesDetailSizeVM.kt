/*
 * Shares the slides detail page's layout heights within one activity and derives how far the app
 * bar may move up. create scopes the model to the activity. It returns null when the context is
 * not a FragmentActivity or when creation throws. Setting mainListHeight to a smaller value posts
 * an event on mainListHeightDec.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.viewmodel

import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory

class SlidesDetailSizeVM : ViewModel() {
    companion object {
        fun create(context: Context?): SlidesDetailSizeVM? {
            return kotlin.runCatching {
                ViewModelProvider(
                    context as FragmentActivity,
                    ViewModelProviderFactory.default()
                )[SlidesDetailSizeVM::class.java]
            }.getOrNull()
        }
    }


    // coordinator容器的高度
    var coordinatorHeight: Int = 0
        set(value) {
            field = value
        }

    // 主列表的高度
    var mainListHeight: Int = 0
        set(value) {
            val lastValue = field
            if (lastValue != value) {
                field = value
                // Only a shrink posts the event, while growth just stores the new height.
                if (lastValue > value) {
                    mainListHeightDec.value = Unit
                }
            }
        }

    // (右侧控制栏 + 推荐卡片等)的高度
    var pageBottomDev: Int = 0
        set(value) {
            field = value
        }
    // 主列表高度下降事件
    val mainListHeightDec: MutableLiveData<Unit> = MutableLiveData()

    /**
     * This is the space left after the list and the bottom area, floored at 0. For example, 1000 -
     * 700 - 200 gives 100, and 1000 - 900 - 200 gives 0.
     */
    fun getAppBarUpOffsetDev() = (coordinatorHeight - mainListHeight - pageBottomDev)
            .coerceAtLeast(0)
}
