/*
 * Connects an emoji panel to an EditText. inputEmoji writes the chosen emoji at the cursor or over
 * the selection, and onKeyCode turns a delete code into a key event sent through an input
 * connection. Emoji clicks and the send button are passed on to the listener, which may veto an
 * emoji before any text changes.
 */
package com.bytedance.awemeopen.apps.framework.comment.widget.view.emoji

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText

import com.bytedance.awemeopen.emoji.api.base.IBaseEmojiView
import com.bytedance.awemeopen.emoji.api.base.IEmojiType

class EmojiInputViewImpl(
    private val editText: EditText,
    private val maxLength: Int,
    private val listener: OnEmojiInputListener
) : IBaseEmojiView {

    /**
     * Created once at construction with an empty EditorInfo, so every delete event goes through
     * this one connection.
     */
    private val inputConnection: InputConnection =
        editText.onCreateInputConnection(EditorInfo())

    override fun onEmojiPanelShow(emojiType: IEmojiType) {

    }

    override fun onTabSelected(selected: Boolean, index: Int) {

    }

    override fun inputEmoji(emojiText: String, type: Int) {
        // If interceptEmojiClick returns true, no text is inserted and onEmojiClick is not called.
        if (listener.interceptEmojiClick(emojiText, type).not()) {
            // Only type 2 notifies onEmojiClick, but the text is inserted for every type.
            if (type == 2) {
                listener.onEmojiClick(emojiText, type)
            }
            val start = editText.selectionStart
            val end = editText.selectionEnd
            // The selection ends may be reversed or negative. Ordering them with min and max and
            // clamping at 0 gives a valid range, so start 5 and end 2 become 2..5.
            val selectionStart = minOf(start, end).coerceAtLeast(0)
            val selectionEnd = maxOf(start, end).coerceAtLeast(0)
            if (selectionStart == selectionEnd) {
                editText.text.insert(selectionStart, emojiText)
            } else {
                try {
                    editText.text.replace(selectionStart, selectionEnd, emojiText)
                } catch (e: IndexOutOfBoundsException) {
                }
            }
            // Puts the cursor after the inserted text, capped at the text length: two characters
            // inserted at 3 leave it at 5.
            editText.setSelection((selectionStart + emojiText.length).coerceAtMost(editText.length()))
        }
    }

    override fun getTextFromEditText(): String? {
        return editText.text.toString()
    }

    override fun onKeyCode(keyCode: Int) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            val event = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
            inputConnection.sendKeyEvent(event)
        }
    }

    override fun sendMsg() {
        listener.onSendButtonClick()
    }
}
