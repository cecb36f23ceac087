package com.bytedance.awemeopen.apps.framework.comment.write.refactor

import android.app.Activity
import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.write.IKeyboardView
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.emoji.EmojiGifPresenter
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.emoji.IEmojiGifAbility
import com.bytedance.awemeopen.apps.framework.comment.write.refactor.inputbar.PortraitInputBarPresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner

/**
 * The portrait keyboard panel: the input bar and the emoji button / board. Each show re-reads
 * the arguments and the input; the panel counts as shown once the keyboard or the emoji board is
 * up.
 */
class PortraitInputPanel(activity: Activity, keyboardView: IKeyboardView, pageOwner: AosPageOwner) :
    BaseInputPanel(activity, keyboardView, pageOwner) {

    private val presenters = ArrayList<BaseCmtInputPresenter>()
    private var shownOnce = false
    private var showNotified = false

    private val finder = object : IInputViewFinder {
        override fun getRootView(): View? = mRootView
    }

    override fun initView() {
        super.initView()
        val context = buildCmtContext()
        presenters.add(PortraitInputBarPresenter(context))
        presenters.add(EmojiGifPresenter(context))
        presenters.forEach { it.onBind(finder) }
    }

    override fun show(source: String) {
        // The first show uses the parse and update done while the panel was created.
        if (shownOnce) {
            parseData()
            updateView()
        }
        shownOnce = true
        showNotified = false
        super.show(source)
    }

    override fun onKeyboardVisibleStateChanged(visible: Boolean, fromFallback: Boolean) {
        val context = inputContext ?: return
        if (fromFallback && context.showKeyboard == visible) return
        context.showKeyboard = visible
        val emojiAbility = context.get<IEmojiGifAbility>()
        if (visible) {
            context.showEmojiPanel = false
            emojiAbility?.setPanelVisibility(false)
        } else if (context.showEmojiPanel) {
            emojiAbility?.setPanelVisibility(true)
        } else {
            return
        }
        if (!showNotified) {
            showNotified = true
            onShow()
        }
    }

    override fun onDestroy() {
        presenters.forEach { it.onDestroy() }
        presenters.clear()
        super.onDestroy()
    }
}
