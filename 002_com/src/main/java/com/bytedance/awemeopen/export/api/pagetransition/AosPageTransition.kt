package com.bytedance.awemeopen.export.api.pagetransition

import com.byted.saas.video.R
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * 用来存储跳转动画的类
 */

data class AosPageTransition(
    /** 进入动画 */
    val enterAnim: Int = ZeusTransformUtils.mapRes(R.anim.aos_slide_in_right, "anim", "aos_slide_in_right"),

    /** 退出动画 */
    val exitAnim: Int = ZeusTransformUtils.mapRes(R.anim.aos_slide_out_right, "anim", "aos_slide_out_right")

)
