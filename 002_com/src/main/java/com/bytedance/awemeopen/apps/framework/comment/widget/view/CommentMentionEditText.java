package com.bytedance.awemeopen.apps.framework.comment.widget.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

/**
 * The comment input: a mention input that also reports paste actions and selection changes, and
 * keeps the cursor out of mentions while no mention hint is being handled.
 */
public class CommentMentionEditText extends MentionEditText {

    public interface OnPasteListener {
        /** The paste item of the text menu was tapped. */
        void onPasteMenuItemClicked();
    }

    public interface OnClipPasteListener {
        /** Text from the clipboard was pasted. */
        void onPaste();
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selStart, int selEnd);
    }

    private OnPasteListener pasteListener;
    private OnClipPasteListener clipPasteListener;
    private OnSelectionChangedListener selectionChangedListener;
    private boolean handlingMentionHint;

    public CommentMentionEditText(Context context) {
        super(context);
    }

    public CommentMentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentMentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPasteListener(OnPasteListener listener) {
        pasteListener = listener;
    }

    public void setOnClipPasteListener(OnClipPasteListener listener) {
        clipPasteListener = listener;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        selectionChangedListener = listener;
    }

    public void setHandlingMentionHint(boolean handling) {
        handlingMentionHint = handling;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean isPaste = id == android.R.id.paste;
        if (isPaste && pasteListener != null) {
            pasteListener.onPasteMenuItemClicked();
        }
        boolean handled = super.onTextContextMenuItem(id);
        if (isPaste && clipPasteListener != null) {
            clipPasteListener.onPaste();
        }
        return handled;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable text = getText();
        // A cursor inside a mention is moved behind it, so a mention is edited only as a whole.
        if (!handlingMentionHint && text != null && selStart == selEnd && selStart > 0
                && selStart < text.length() && isInMention(text, selStart)) {
            MentionSpan[] spans = text.getSpans(selStart, selStart, MentionSpan.class);
            for (MentionSpan span : spans) {
                int end = text.getSpanEnd(span);
                if (text.getSpanStart(span) < selStart && end > selStart) {
                    setSelection(end);
                    return;
                }
            }
        }
        if (selectionChangedListener != null) {
            selectionChangedListener.onSelectionChanged(selStart, selEnd);
        }
    }
}
