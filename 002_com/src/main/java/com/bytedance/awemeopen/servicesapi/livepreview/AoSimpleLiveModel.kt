/*
 * Holds the live model the host returns for one openId as mutable fields with defaults; only
 * avatarThumb does extra work when set.
 */
package com.bytedance.awemeopen.servicesapi.livepreview

import com.volcengine.zeus.transform.ZeusTransformUtils

// 主端model，根据openId查询到的直播model信息
class AoSimpleLiveModel {
    var nickname: String? = null
    var userOpenId: String? = null
    var signature: String? = null
    var appId: Long = 0
    var xiguaUid: Long = 0
    var gender : Int = 0
    @Suppress("UNCHECKED_CAST")
    var avatarThumb: List<String>? = null
        set(value) {
            // Every assignment, including null, goes through ZeusTransformUtils before being
            // stored, and the unchecked cast assumes a list of strings comes back.
            field = ZeusTransformUtils.wrapperContextForParams(value, List::class.java, "com.byted.saas.video") as List<String>?
        }
    var roomId: Long = 0
    var streamOrientation: Int = 1
}
