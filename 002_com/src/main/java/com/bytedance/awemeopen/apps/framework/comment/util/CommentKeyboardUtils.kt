package com.bytedance.awemeopen.apps.framework.comment.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.bytedance.awemeopen.infra.base.kv.AoKVStore

/**
 * Soft keyboard helpers of the comment input. The keyboard height is remembered per orientation
 * (and kept across launches), so panels can take the keyboard's place before it is measured.
 */
object CommentKeyboardUtils {
    private const val STORE = "aos_comment_keyboard"
    private const val KEY_PORTRAIT = "portrait_height"
    private const val KEY_LANDSCAPE = "landscape_height"
    private const val KEY_BOTTOM_MARGIN = "bottom_margin"

    private var portraitHeight = -1
    private var landscapeHeight = -1
    private var bottomMargin = -1

    private fun store() = AoKVStore.getSharedPreferences(name = STORE)

    /**
     * Keyboard height of the orientation, or 0 when none is known. With [excludeBottomMargin] the
     * page's bottom margin (space below the comment panel) is taken off.
     */
    @JvmStatic
    @JvmOverloads
    fun getKeyboardHeight(isLandscape: Boolean = false, excludeBottomMargin: Boolean = false): Int {
        if (portraitHeight < 0) {
            val sp = store()
            portraitHeight = sp.getInt(KEY_PORTRAIT, 0)
            landscapeHeight = sp.getInt(KEY_LANDSCAPE, 0)
            bottomMargin = sp.getInt(KEY_BOTTOM_MARGIN, 0)
        }
        val height = if (isLandscape) landscapeHeight else portraitHeight
        return if (excludeBottomMargin) (height - bottomMargin).coerceAtLeast(0) else height
    }

    /** Remembers a measured height; with [persist] it is also written for later launches. */
    @JvmStatic
    fun saveKeyboardHeight(context: Context?, height: Int, isPortrait: Boolean, persist: Boolean, bottomMargin: Int) {
        if (height <= 0) return
        getKeyboardHeight()
        if (isPortrait) portraitHeight = height else landscapeHeight = height
        this.bottomMargin = bottomMargin
        if (persist) {
            store().edit()
                .putInt(if (isPortrait) KEY_PORTRAIT else KEY_LANDSCAPE, height)
                .putInt(KEY_BOTTOM_MARGIN, bottomMargin)
                .apply()
        }
    }

    @JvmStatic
    fun openKeyboardImplicit(view: View, context: Context?) {
        val imm = (context ?: view.context).getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        view.requestFocus()
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun dismissKeyboard(view: View, context: Context?) {
        val imm = (context ?: view.context).getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
