/*
 * Carries the options for opening the comment keyboard: landscape mode, view type, enter method,
 * whether the emoji panel starts shown, statistics parameters and the user being replied to. The
 * constructor is private, so instances come only from Builder. Its setters return the builder for
 * chaining, and build copies each setting into a new instance.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.bizmodels.profile.User

class KeyboardParam private constructor() {

    // 是否是横屏全屏模式
    var isLandscape = false
    /**
     * When a setter is not called, these defaults stay: 0, an empty string, false and null.
     */
    var viewType: Int = 0
    var enterMethod: String = ""
    // 默认不显示Panel
    var showEmojiPanel: Boolean = false

    var mobParams: CommentMobParameters? = null
    var replyUser: User? = null
    class Builder {
        private var isLandscape = false
        private var viewType: Int = 0
        private var enterMethod: String = ""
        private var replyUser: User? = null
        private var showEmojiPanel = false
        private var mobParameters: CommentMobParameters? = null
        fun setLandscape(landscape: Boolean) = apply {
            isLandscape = landscape
        }

        fun setViewType(type: Int) = apply {
            viewType = type
        }

        fun setReplyUser(user: User?) = apply {
            replyUser = user
        }

        fun setShowEmojiPanel(showEmojiPanel: Boolean) = apply {
            this.showEmojiPanel = showEmojiPanel
        }

        fun setMobParameters(mobParameters: CommentMobParameters?): Builder = apply {
            this.mobParameters = mobParameters
        }

        fun setEnterMethod(enterMethod: String?): Builder = apply {
            // A null enterMethod becomes an empty string, so the built field is never null.
            this.enterMethod = enterMethod.orEmpty()
        }

        /**
         * Each call makes a fresh instance, so one builder can produce several independent params.
         */
        fun build(): KeyboardParam {
            return KeyboardParam().apply {
                // Unqualified names resolve to the new KeyboardParam, the innermost receiver;
                // this@Builder reads the builder's values.
                isLandscape = this@Builder.isLandscape
                viewType = this@Builder.viewType
                this@apply.enterMethod = this@Builder.enterMethod
                showEmojiPanel = this@Builder.showEmojiPanel
                this@apply.mobParams = this@Builder.mobParameters
                this@apply.replyUser = this@Builder.replyUser
            }
        }
    }
}
