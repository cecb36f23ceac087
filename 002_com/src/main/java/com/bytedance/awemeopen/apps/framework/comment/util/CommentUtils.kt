package com.bytedance.awemeopen.apps.framework.comment.util

import android.app.Activity
import android.content.Context
import android.view.View
import com.bytedance.awemeopen.apps.framework.utils.LiveUtil
import com.bytedance.awemeopen.apps.framework.utils.TimeUtils
import com.bytedance.awemeopen.apps.framework.utils.UserLoginUtil
import com.bytedance.awemeopen.bizmodels.comment.Comment
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.base.log.AoLogger

/** Log tag shared by the comment input classes. */
const val WRITE_COMMENT_TAG = "AosWriteComment"

fun getWRITE_COMMENT_TAG(): String = WRITE_COMMENT_TAG

/** Text a sticker-only comment carries in place of its image. */
private const val EMOJI_IMAGE_TAG = "[图片表情]"

/** TextExtraStruct.type of a mentioned user; other types are hashtags. */
private const val TEXT_EXTRA_TYPE_AT = 0

/**
 * Runs [action] once a user is logged in, starting a login of type [aOLoginType] first if needed.
 * Nothing runs when the context is not (or does not wrap) an Activity and nobody is logged in.
 */
fun Context.doNeedLogin(aOLoginType: String, action: () -> Unit, tag: String = WRITE_COMMENT_TAG) {
    val activity = LiveUtil.context2Activity(this)
    AoLogger.d(tag, "doNeedLogin type=$aOLoginType")
    UserLoginUtil.doActionWithLogin(activity, aOLoginType, emptyMap(), action)
}

fun doNeedLogin(activity: Activity, aOLoginType: String, action: () -> Unit) {
    UserLoginUtil.doActionWithLogin(activity, aOLoginType, emptyMap(), action)
}

/** Relative description of the comment's creation time (createTime is in seconds). */
fun getTimeDescReal(comment: Comment): String =
    TimeUtils.formatCommentCreateTimeDesc(AoContext.getApplication(), comment.createTime * 1000L)

/**
 * The text shown for the comment. A sticker-only comment shows the sticker tag when
 * [withEmojiTag] is true and nothing otherwise.
 */
fun Comment.getDisplayText(withEmojiTag: Boolean): String {
    val content = text ?: ""
    if (content.isEmpty() && emoji != null && withEmojiTag) {
        return EMOJI_IMAGE_TAG
    }
    return content
}

/**
 * The text extras of [comment] that can be drawn on its display text: mentions when [showMention],
 * hashtags when [showHashTag], and only those whose range lies inside the text.
 */
fun getDisplayTextExtra(
    comment: Comment,
    context: Context,
    showMention: Boolean,
    showHashTag: Boolean,
    withEmojiTag: Boolean
): List<TextExtraStruct> {
    val length = comment.getDisplayText(withEmojiTag).length
    return comment.textExtra.orEmpty().filter {
        val typeShown = if (it.type == TEXT_EXTRA_TYPE_AT) showMention else showHashTag
        typeShown && it.start >= 0 && it.start < it.end && it.end <= length
    }
}

/**
 * Kinds of content in an input text for the comment events: "at" for mentions, "emoji" for
 * [xx] emoji codes and "text" for anything else, joined by commas. Null for an empty text.
 */
fun getTypeContent(context: Context, text: String?, textExtras: List<*>?): String? {
    if (text.isNullOrEmpty()) return null
    val types = ArrayList<String>()
    var rest: String = text
    if (!textExtras.isNullOrEmpty()) {
        types.add("at")
        rest = rest.replace(Regex("@\\S+"), "")
    }
    val emojiRegex = Regex("\\[[^\\[\\]]+]")
    if (emojiRegex.containsMatchIn(rest)) {
        types.add("emoji")
        rest = rest.replace(emojiRegex, "")
    }
    if (rest.isNotBlank()) {
        types.add("text")
    }
    return types.joinToString(",")
}

fun View.setHeight(height: Int) {
    val params = layoutParams ?: return
    params.height = height
    layoutParams = params
}
