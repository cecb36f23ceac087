/*
 * Keeps draft comment input per video id so a comment box can restore its text and emoji, and
 * reports changes through LiveData. putContent and putEmoji write drafts into a size-limited LRU
 * cache keyed by the id. An entry is dropped once both its text and its emoji are empty.
 * getContent first calls clearRecords when asked for an id other than the last one stored. A
 * separate slot holds the content being published, and registered reset listeners are notified
 * whenever clearRecords or removeRecord runs.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.viewmodel

import android.text.Editable
import androidx.collection.LruCache
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.bizmodels.comment.Comment
import com.bytedance.awemeopen.bizmodels.emoji.Emoji

class CommentInputContentViewModel : ViewModel() {
    companion object {
        private const val KEY = "CommentInputContentViewModel"
        private const val JOINT = ":"

        @JvmStatic
        fun get(viewModelStoreOwner: ViewModelStoreOwner): CommentInputContentViewModel {
            return ViewModelProvider(viewModelStoreOwner, ViewModelProviderFactory.default())
                .get(KEY, CommentInputContentViewModel::class.java)
        }
    }

    private var lastAwemeId: String? = null

    /**
     * @key awemeId
     * @value CommentHistory
     */
    private val commentHistoryMap: LruCache<String, CommentHistory> = LruCache(20)

    private val contentMap = mutableMapOf<String, Editable>()
    private val emojiMap = mutableMapOf<String, Emoji>()

    private val commentHintMap = mutableMapOf<String, String>()

    val isKeyboardPanelShow = MutableLiveData<Boolean>()
    val contentLiveData = MutableLiveData<Pair<String, Editable?>?>()
    val cacheContentLiveData = MutableLiveData<Pair<String, Editable?>?>()
    val publishContentLiveData = MutableLiveData<MutableList<Comment>>()
    val publishSuccessLiveData = MutableLiveData<Int>()
    var currentReplyComment: Comment? = null

    fun putContent(aid: String?, content: Editable?) {
        // Null or empty ids are ignored, so nothing is stored and no LiveData value is posted.
        if (aid.isNullOrEmpty()) return
        lastAwemeId = aid
        val key = aid.getSaveKey()
        if (content != null && content.isNotEmpty()) {
            if (commentHistoryMap[key] != null) {
                commentHistoryMap[key]!!.content = content
            } else {
                commentHistoryMap.put(key, CommentHistory(content = content))
            }
        } else {
            // Empty text only drops the entry if it also has no emoji; otherwise the old text
            // stays in the entry.
            checkAndRemoveHistoryItem(key)
        }
        // Posted even for null or empty content, so observers also see drafts being cleared.
        contentLiveData.value = aid to content
    }

    fun getContent(aid: String?): Editable? {
        // With lastAwemeId "a", getContent("b") runs clearRecords and sets the last id to "b".
        // While lastAwemeId is still null, nothing is cleared.
        checkAwemeChanged(aid)
        val key = aid.getSaveKey()
        return commentHistoryMap[key]?.content
    }

    fun putEmoji(aid: String?, emoji: Emoji?) {
        if (aid.isNullOrEmpty()) return
        lastAwemeId = aid
        val key = aid.getSaveKey()
        if (emoji != null) {
            if (commentHistoryMap[key] != null) {
                commentHistoryMap[key]!!.emoji = emoji
            } else {
                commentHistoryMap.put(key, CommentHistory(emoji = emoji))
            }
        } else {
            // The emoji is nulled first so the check below can remove an entry that has no text.
            commentHistoryMap[key]?.emoji = null
            checkAndRemoveHistoryItem(key)
        }
    }

    private fun checkAndRemoveHistoryItem(key: String?) {
        if (key == null) return
        val item = commentHistoryMap[key]
        // A missing key gives a null item, which passes both tests; remove then does nothing.
        if (item?.content.isNullOrEmpty() && item?.emoji == null) {
            commentHistoryMap.remove(key)
        }
    }

    private fun checkAwemeChanged(aid: String?) {
        if (lastAwemeId != null && lastAwemeId != aid) {
            clearRecords()
            lastAwemeId = aid
        }
    }

    private val contentClearListeners = mutableListOf<CommentInputContentResetListener>()

    fun clearContents() {
        contentLiveData.value = null
        cacheContentLiveData.value = null
    }

    /**
     * Leaves commentHistoryMap and lastAwemeId untouched, so cached drafts survive.
     */
    fun clearRecords() {
        contentMap.clear()
        emojiMap.clear()
        contentLiveData.value = null
        cacheContentLiveData.value = null
        contentPublishing = null
        currentReplyComment = null
        onContentReset()
    }

    fun removeRecord(aid: String?, removeHistory: Boolean) {
        if (aid == null) return
        contentMap.remove(aid)
        emojiMap.remove(aid)
        contentLiveData.value = null
        // With removeHistory false, only the plain maps and contentLiveData are reset and the
        // cached draft remains.
        if (removeHistory) {
            commentHistoryMap.remove(aid.getSaveKey())
        }
        onContentReset()
    }

    /**
     * Maps a null id to the empty-string key; only getContent can reach this with null.
     */
    private fun String?.getSaveKey() = this ?: ""

    private var contentPublishing: CommentContent? = null

    /**
     * Overwrites any earlier pending content; clearRecords and removeContentPublishing reset it to
     * null.
     */
    fun putContentPublishing(realContent: CharSequence?, emoji: Emoji?) {
        contentPublishing = CommentContent(realContent, emoji)
    }

    fun getContentPublishing(): CommentContent? {
        return contentPublishing
    }

    fun removeContentPublishing() {
        contentPublishing = null
    }

    fun onContentReset() {
        // Listeners are called in the order they were added.
        contentClearListeners.forEach { it.onMultipleMentionFoldStatusReset() }
    }

    fun addContentClearListener(listener: CommentInputContentResetListener) {
        // Adding the same listener twice has no effect, so each one is notified once per reset.
        if (contentClearListeners.contains(listener)) return
        contentClearListeners.add(listener)
    }

    fun removeContentClearListener(listener: CommentInputContentResetListener) {
        contentClearListeners.remove(listener)
    }
}
