package com.bytedance.awemeopen.apps.framework.comment.api.interfaces;

import android.view.View;

import com.bytedance.awemeopen.apps.framework.comment.write.emojichoose.choose.EmojiExtParams;

/** The emoji board shown in place of the keyboard in the comment input. */
public interface IEmojiChoosePanel {
    View getView();

    void onResume();

    void onDestroy();

    /** Send and delete are enabled only while the input has text. */
    void onInputTextChanged(boolean hasText);

    void onGifEmojiShow();

    /** Sizes the board to the keyboard height, so switching between them does not jump. */
    void modifyPanelHeight();

    /** Called when the board starts to show (true) or hide (false). */
    void panelChangeStart(boolean isStart, EmojiExtParams extParams);
}
