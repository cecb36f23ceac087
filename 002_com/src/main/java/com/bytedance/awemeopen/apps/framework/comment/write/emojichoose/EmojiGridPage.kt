/*
 * Lays out emoji items in a seven-column vertical grid whose last item spans a whole row, and sets
 * up the send and delete buttons found in the supplied content view. The params must carry a
 * content view and emoji choose params, or the non-null assertions throw during construction. The
 * button references are filled in only by initView, so setEnable changes nothing until initView
 * has run. Button clicks are passed to the input bridge's sendSmallEmoji and deleteSmallEmoji.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.emojichoose

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.choose.EmojiChooseParams
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener
import com.bytedance.awemeopen.emoji.api.base.IBaseEmojiView

class EmojiGridPage(
    val inputApi: IBaseEmojiView,
    val emojiGridPageParams: EmojiGridPageParams
) {
    private val ctx: Context = emojiGridPageParams.ctx
    private val params: EmojiChooseParams = emojiGridPageParams.emojiChooseParams!!
    private val inputBridge: IInputViewBridge? = emojiGridPageParams.inputViewBridge
    val contentView: View = emojiGridPageParams.contentView!!
    private val rv: RecyclerView = contentView.findViewById(R.id.recyclerView)
    private val mAdapter by lazy { getAdapter() }
    private var sendDeleteContainer: View? = null
    private var sendBtn: DmtTextView? = null
    private var deleteBtn: DmtTextView? = null


    fun initView(): View {
        val gridLayoutManager = GridLayoutManager(ctx, 7, GridLayoutManager.VERTICAL, false)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With 15 items, positions 0 to 13 fill two rows of seven and position 14 takes
                // all seven spans on its own row. Reading mAdapter here creates the lazy adapter
                // on first use.
                return if (position == (mAdapter?.itemCount ?: 0) - 1) {
                    //最后一项独占一行
                    gridLayoutManager.spanCount
                } else {
                    1
                }
            }
        }
        rv.layoutManager = gridLayoutManager
        mAdapter?.apply {
            setInputViewBridge(inputBridge)
            initSendDeleteBtn()
            // The buttons start enabled only when the bridge's edit text is non-empty. A missing
            // bridge or edit text counts as length 0, so the value is false: for example, a length
            // of 3 gives true and 0 gives false.
            setEnable(!(inputBridge?.editText?.length ?: 0 <= 0))
        }
        rv.adapter = mAdapter
        return contentView
    }

    /**
     * Disabled buttons are dimmed to half opacity as well as made unclickable. Calls made before
     * the buttons are looked up find nulls and do nothing.
     */
    fun setEnable(enable: Boolean) {
        if (enable) {
            deleteBtn?.alpha = 1f
            sendBtn?.alpha = 1f
            deleteBtn?.isEnabled = true
            sendBtn?.isEnabled = true
        } else {
            deleteBtn?.alpha = 0.5f
            sendBtn?.alpha = 0.5f
            deleteBtn?.isEnabled = false
            sendBtn?.isEnabled = false
        }
    }

    private fun initSendDeleteBtn() {
        sendDeleteContainer = contentView.findViewById(R.id.send_delete_btn_container)
        sendBtn = contentView.findViewById(R.id.send_btn)
        deleteBtn = contentView.findViewById(R.id.delete_btn)

        // The send button is shown and wired only when this flag is set; otherwise it keeps its
        // visibility from the layout. Its clicks go through DebounceOnClickListener's doClick,
        // while delete uses a plain listener.
        if (params.enableSmallEmojiSendBtn) {
            sendBtn?.let {
                sendBtn?.visibility = View.VISIBLE
                sendBtn?.setOnClickListener(object : DebounceOnClickListener() {
                    override fun doClick(v: View?) {
                        inputBridge?.sendSmallEmoji()
                    }
                })
            }
        }
        deleteBtn?.let {
            deleteBtn?.visibility = View.VISIBLE
            deleteBtn?.setOnClickListener {
                inputBridge?.deleteSmallEmoji()
            }
        }
        // The container is shown whatever the send flag says, so the delete button always appears.
        sendDeleteContainer?.visibility = View.VISIBLE


    }

    /**
     * commentRecEmoji must be non-null, or the first access to mAdapter throws.
     */
    private fun getAdapter(): SmallEmojiPanelAdapter {
        return SmallEmojiPanelAdapter(
            inputApi, emojiGridPageParams.emojiChooseParams?.commentRecEmoji!!
        )
    }

    /**
     * Forwards to the RecyclerView. A negative direction asks about scrolling up and a positive
     * one about scrolling down.
     */
    fun canScrollVertically(direction: Int): Boolean {
        return rv.canScrollVertically(direction)
    }

    fun onDestroy() {
    }


}
