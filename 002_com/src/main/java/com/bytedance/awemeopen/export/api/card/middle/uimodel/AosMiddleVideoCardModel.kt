/*
 * Plain data for a middle card, keyed by an immutable aid. The display fields can be changed, and
 * each numeric counter clamps a negative value to zero when it is read.
 */
package com.bytedance.awemeopen.export.api.card.middle.uimodel

class AosMiddleVideoCardModel(
    val aid: String
) {

    var imprId: String = ""
    var videoTitle: String? = null
    var authorName: String? = null
    var authorOpenId: String? = null
    var showCloseX: Boolean = true
    /**
     * Each model gets its own cover instance, which starts with the middle-card defaults.
     */
    var videoCover: AosMiddleVideoCardCoverModel = AosMiddleVideoCardCoverModel()

    // 负值在读取时被重置为0
    var publishTime: Long = 0L
        get() {
            if (field < 0L) {
                field = 0L
            }
            return field
        }

    var praiseCount: Long = 0L
        get() {
            if (field < 0L) {
                field = 0L
            }
            return field
        }

    var commentCount: Long = 0L
        get() {
            if (field < 0L) {
                field = 0L
            }
            return field
        }

    /**
     * Same clamp as the counters: -5 reads as 0, and because the getter writes back, it stays 0
     * from then on.
     */
    var videoDuration: Int = 0
        get() {
            if (field < 0) {
                field = 0
            }
            return field
        }
}
