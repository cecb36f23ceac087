package com.bytedance.awemeopen.apps.framework.picturedetail.config

import android.view.MotionEvent

import kotlin.Function3 as q

/*
* 沉浸式图文详情页的双击事件传递配置类
* */
class PictureGesturePresenterConfig() {

    //双击事件拦截器。return true 拦截；false 不拦截
    var doubleClickInterceptor: q<MotionEvent, MotionEvent, MotionEvent, Boolean>? = null
}
