package com.bytedance.awemeopen.apps.framework.comment.write.emojichoose;

import com.bytedance.awemeopen.emoji.api.base.BaseEmoji;

/** What the emoji board needs from the comment input it types into. */
public interface IInputViewBridge {
    /** Current text of the input. */
    String getEditText();

    void inputSmallEmoji(BaseEmoji emoji);

    void sendSmallEmoji();

    void deleteSmallEmoji();
}
