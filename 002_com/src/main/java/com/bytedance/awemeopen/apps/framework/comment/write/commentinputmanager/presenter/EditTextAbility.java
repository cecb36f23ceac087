package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.presenter;

import android.text.Editable;
import android.widget.EditText;

import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.ICmtAbility;

/** The page's comment input bars (the fake bar and the real inputs kept in sync with it). */
public interface EditTextAbility extends ICmtAbility {
    /** The fake input bar, null when the page has none. */
    EditText getEditText();

    void triggerEditTextAction(String clickType);

    default void triggerEditTextAction() {
        triggerEditTextAction("click_text_bar");
    }

    void setCommentContent(Editable comment);

    void setHandlingMentionHint(boolean isHandlingMentionHint);

    void addEditTextView(EditText editText);

    void removeEditTextView(EditText editText);

    void notifyTextContentChange(EditText editText, boolean force);

    void resetInputInfo(boolean removeCache);

    void setFakeEditTextHint(CharSequence hint);
}
