/*
 * Holder for the inputs of one emoji grid page. The context is fixed at construction. The content
 * view, input bridge and choose params are filled in through setters afterwards, so they can be
 * set in any order before the page reads them.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.emojichoose;

import android.content.Context;
import android.view.View;

import com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.choose.EmojiChooseParams;

/** Inputs of one emoji grid page: its inflated view, the input bridge and the board params. */
public class EmojiGridPageParams {
    private final Context ctx;
    /**
     * Null until setContentView runs. The bridge and choose params stay null in the same way until
     * their setters are called.
     */
    private View contentView;
    private IInputViewBridge inputViewBridge;
    private EmojiChooseParams emojiChooseParams;

    public EmojiGridPageParams(Context ctx) {
        this.ctx = ctx;
    }

    public Context getCtx() {
        return ctx;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public IInputViewBridge getInputViewBridge() {
        return inputViewBridge;
    }

    public void setInputViewBridge(IInputViewBridge inputViewBridge) {
        this.inputViewBridge = inputViewBridge;
    }

    public EmojiChooseParams getEmojiChooseParams() {
        return emojiChooseParams;
    }

    public void setEmojiChooseParams(EmojiChooseParams emojiChooseParams) {
        this.emojiChooseParams = emojiChooseParams;
    }
}
