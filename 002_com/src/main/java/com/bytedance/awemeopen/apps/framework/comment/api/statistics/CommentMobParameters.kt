/*
 * Bundles the values for one comment statistics event. Callers set them on a Builder through
 * chained append calls and then call build, which copies every builder field into a new
 * Serializable object. Apart from Serializable, the built object has no other way to be created.
 * Later changes to the builder do not affect objects already built, so one builder can produce
 * several snapshots.
 */
package com.bytedance.awemeopen.apps.framework.comment.api.statistics

import java.io.Serializable

class CommentMobParameters : Serializable{
    var enterFrom: String? = ""
    var groupId: String? = ""
    var authorOpenId: String? = ""
    var imprId: String? = ""
    var commentCategory: String? = ""
    var relationTag: String? = ""
    var relationTagReply: String? = ""
    var accountType: String? = ""
    /**
     * Unlike most string fields, which start as "", typeContent, emojiToKeyboardMethod and
     * closeMethod start as null when they are left unset.
     */
    var typeContent: String? = null
    var emojiToKeyboardMethod: String? = null
    var closeMethod: String? = null
    var clickType: String = ""
    var commentId: String? = ""
    var emojiTimes: Int = 0
    /**
     * The same -2 default appears in the Builder, so an event built without appendAwemeType keeps
     * -2.
     */
    var awemeType: Int = -2
    var previousPage: String? = ""


    /**
     * Copies field by field. A field added to both classes but not assigned here keeps this
     * class's own default.
     */
    constructor(builder: Builder) {
        clickType = builder.clickType
        enterFrom = builder.enterFrom
        groupId = builder.groupId
        authorOpenId = builder.authorOpenId
        imprId = builder.imprId
        commentCategory = builder.commentCategory
        relationTag = builder.relationTag
        relationTagReply = builder.relationTagReply
        accountType = builder.accountType
        closeMethod = builder.closeMethod
        typeContent = builder.typeContent
        // The builder calls this value returnFromEmoji, so appendReturnFromEmoji is the only way
        // to fill emojiToKeyboardMethod.
        emojiToKeyboardMethod = builder.returnFromEmoji
        commentId = builder.commentId
        emojiTimes = builder.emojiTimes
        awemeType = builder.awemeType
        previousPage = builder.previousPage
    }

    open class Builder {
        var enterFrom: String? = ""
        var groupId: String? = ""
        var authorOpenId: String? = ""
        var imprId: String? = ""
        var commentCategory: String? = ""
        var relationTag: String? = ""
        var relationTagReply: String? = ""
        var accountType: String? = ""
        var typeContent: String? = null
        var returnFromEmoji: String? = null
        var closeMethod: String? = null
        /**
         * clickType is non-null, so appendClickType takes a String, while the other text setters
         * accept null.
         */
        var clickType: String = ""
        var commentId: String? = ""
        var previousPage: String? = ""
        var emojiTimes: Int = 0
        var awemeType: Int = -2

        fun appendClickType(clickType: String): Builder {
            this.clickType = clickType
            return this
        }

        fun appendEnterFrom(enterFrom: String?): Builder {
            this.enterFrom = enterFrom
            return this
        }

        fun appendPreviousPage(previousPage: String?): Builder {
            this.previousPage = previousPage
            return this
        }

        fun appendAwemeType(awemeType: Int): Builder {
            this.awemeType = awemeType
            return this
        }

        fun appendEmojiTimes(emojiTimes: Int): Builder {
            this.emojiTimes = emojiTimes
            return this
        }

        fun appendGroupId(groupId: String?): Builder {
            this.groupId = groupId
            return this
        }

        fun appendAuthorOpenId(authorOpenId: String?): Builder {
            this.authorOpenId = authorOpenId
            return this
        }

        fun appendimprId(imprId: String?): Builder {
            this.imprId = imprId
            return this
        }

        fun appendCommentCategory(commentCategory: String?): Builder {
            this.commentCategory = commentCategory
            return this
        }

        fun appendRelationTag(relationTag: String?): Builder {
            this.relationTag = relationTag
            return this
        }

        fun appendRelationTagReply(relationTagReply: String?): Builder {
            this.relationTagReply = relationTagReply
            return this
        }

        fun appendAccountType(accountType: String?): Builder {
            this.accountType = accountType
            return this
        }

        fun appendCloseMethod(closeMethod: String?): Builder {
            this.closeMethod = closeMethod
            return this
        }

        fun appendTypeContent(typeContent: String?): Builder {
            this.typeContent = typeContent
            return this
        }
        fun appendReturnFromEmoji(returnFromEmoji: String?): Builder {
            this.returnFromEmoji = returnFromEmoji
            return this
        }

        fun appendCommentId(commentId: String?): Builder {
            this.commentId = commentId
            return this
        }

        /**
         * Each call returns a new object from the builder's current values; calling it twice gives
         * two independent instances.
         */
        fun build(): CommentMobParameters {
            return CommentMobParameters(this)
        }
    }
}
