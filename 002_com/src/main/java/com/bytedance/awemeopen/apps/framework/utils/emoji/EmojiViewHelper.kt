package com.bytedance.awemeopen.apps.framework.utils.emoji

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.core.content.ContextCompat

/** Small emoji inside comment texts: written as "[name]", shown as their icons. */
object EmojiViewHelper {
    private val EMOJI_PATTERN = Regex("\\[[^\\[\\]]{1,8}]")

    /** How many "[name]" emoji the text holds. */
    fun getEmojiNum(text: String?): Int = if (text.isNullOrEmpty()) 0 else EMOJI_PATTERN.findAll(text).count()

    /** Shows the known emoji of the view's text as icons the size of its text. */
    fun checkEmojiInner(textView: TextView?) {
        val view = textView ?: return
        val text = view.text ?: return
        val helper = EmojiResHelper.getInstance(view.context)
        var spannable: SpannableString? = null
        val size = view.textSize.toInt()
        for (match in EMOJI_PATTERN.findAll(text)) {
            val iconId = helper.getIconId(match.value)
            if (iconId == 0) continue
            val drawable = ContextCompat.getDrawable(view.context, iconId) ?: continue
            drawable.setBounds(0, 0, size, size)
            val target = spannable ?: SpannableString(text).also { spannable = it }
            target.setSpan(ImageSpan(drawable), match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        spannable?.let { view.text = it }
    }
}
