/*
 * Bundles the content item, views, common view model and lifecycle holders that the picture-detail
 * components share, built each time the detail page is shown; as a data class it compares and
 * copies by all six constructor properties.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.config

import android.app.Activity
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

import com.bytedance.awemeopen.apps.framework.picturedetail.viewmodel.AosPictureDetailViewModel
import com.bytedance.awemeopen.bizmodels.feed.Aweme

/**
 * 横竖屏详情页功能的参数类，每次详情页展示时都会构造详情页的parameters塞给详情页内每个页面功能组件，供其使用
 *
 * 注意：parameters内不建议添加对应页面相关的信息，请归组保存，如：
 *   aweme数据、当前页面引用等 -> Aweme
 *
 *  parameters内的内容请保证其生命周期与fragment或activity保持一致
 */
data class PictureDetailParameters(
    val aweme: Aweme, //aweme基础信息合集，图文数据载体
    val rootView: View, //详情页Activity、Fragment的rootView
    val viewModel: AosPictureDetailViewModel, //详情页内通用vm
    val lifecycleOwner: LifecycleOwner, //页面生命周期持有者
    val viewModelStoreOwner: ViewModelStoreOwner, //vm实例持有者
    @get:JvmName("activity") val activity: Activity //页面所属Activity
) {
    fun getActivity(): Activity = activity

}
