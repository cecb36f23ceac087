/*
 * Builds a small-emoji choose panel by inflating a layout, handing it to an EmojiGridPage that
 * sets up the grid and the send/delete buttons, and then sizing the panel to the keyboard height.
 * Text-change notifications go to the grid page, which enables or dims its buttons. The resume,
 * destroy, GIF-show and panel-change callbacks do nothing here.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.emojichoose

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.comment.api.interfaces.IEmojiChoosePanel
import com.bytedance.awemeopen.apps.framework.comment.util.CommentKeyboardUtils
import com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.choose.EmojiChooseParams
import com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.choose.EmojiExtParams
import com.bytedance.awemeopen.emoji.api.base.IBaseEmojiView

class CommentEmojiChoosePanel(
    val inputApi: IBaseEmojiView,
    val parentContainer: ViewGroup,
    val iInputViewBridge: IInputViewBridge,
    val mEmojiChooseParams: EmojiChooseParams
) : IEmojiChoosePanel {
    private var rootView: View? = null
    private var gridPage: EmojiGridPage? = null

    /**
     * Inflation must come before resizing, because modifyPanelHeight reads rootView's layout
     * params.
     */
    init {
        initView()
        modifyPanelHeight()
    }

    fun initView() {
        // Inflating against parentContainer with attachToRoot false gives rootView layout params
        // from the parent without adding it to the parent, so whoever calls getView must attach
        // it.
        rootView = LayoutInflater.from(parentContainer.context).inflate(
            R.layout.aos_emoji_page_layout_small_emoji, parentContainer, false
        )
        gridPage = EmojiGridPage(inputApi, EmojiGridPageParams(parentContainer.context).apply {
            setContentView(rootView)
            setInputViewBridge(iInputViewBridge)
            setEmojiChooseParams(mEmojiChooseParams)
        })
        gridPage?.initView()
    }

    override fun getView(): View {
        return rootView!!
    }

    override fun onResume() {
    }

    override fun onDestroy() {
    }

    override fun onInputTextChanged(hasText: Boolean) {
        gridPage?.setEnable(hasText)
    }

    override fun onGifEmojiShow() {
    }

    override fun modifyPanelHeight() {
        val keyboardHeight = CommentKeyboardUtils.getKeyboardHeight(false, false)
        // A keyboard height of zero or less leaves the height from the layout unchanged.
        if (keyboardHeight > 0) {
            rootView?.layoutParams?.height = keyboardHeight
            rootView?.requestLayout()
        }
    }

    override fun panelChangeStart(isStart: Boolean, extParams: EmojiExtParams?) {
    }

}
