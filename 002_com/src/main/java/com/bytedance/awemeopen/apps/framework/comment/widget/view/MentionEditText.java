/*
 * Edit text that reports a single typed mention character to a listener and turns the MentionSpan
 * spans in its text into TextExtraStruct records. A span takes its color from its
 * MentionSpanParam. mentionTextColor only stores a color for callers through its getter and
 * setter, and it starts as the view's current text color. isInMention is shared with subclasses so
 * they can test whether an offset touches a mention.
 */
package com.bytedance.awemeopen.apps.framework.comment.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Input that holds "@user" mentions as spans. Typing "@" is reported to the mention listener;
 * getTextExtraStructList turns the mention spans still in the text into text extras.
 */
public class MentionEditText extends AppCompatEditText {

    public interface OnMentionInputListener {
        /** The user typed the mention character at [position]. */
        void onMentionCharacterInput(int position);
    }

    /** A mention in the text; coloured with the mention colour. */
    public static class MentionSpan extends ForegroundColorSpan {
        public final MentionSpanParam param;

        public MentionSpan(MentionSpanParam param) {
            super(param.getColor());
            this.param = param;
        }
    }

    private static final char MENTION_CHAR = '@';
    /** TextExtraStruct.type of a mentioned user. */
    private static final int TEXT_EXTRA_TYPE_AT = 0;

    private OnMentionInputListener mentionInputListener;
    private int mentionTextColor;

    public MentionEditText(Context context) {
        this(context, null);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        // Passes the platform edit text style as the default, so the one- and two-argument
        // constructors style the view like a plain EditText.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts as the color resolved from attrs and style, so getMentionTextColor returns a
        // usable value before any setMentionTextColor call.
        mentionTextColor = getCurrentTextColor();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 reports only when exactly one new character was inserted. A paste or
                // setText containing '@' is not reported. Example: typing '@' after "hi " gives
                // start 3, so the listener receives 3.
                if (count == 1 && mentionInputListener != null && s.charAt(start) == MENTION_CHAR) {
                    mentionInputListener.onMentionCharacterInput(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnMentionInputListener(OnMentionInputListener listener) {
        mentionInputListener = listener;
    }

    public void setMentionTextColor(int color) {
        mentionTextColor = color;
    }

    public int getMentionTextColor() {
        return mentionTextColor;
    }

    /** The mentions in the text, in text order. */
    public List<TextExtraStruct> getTextExtraStructList() {
        List<TextExtraStruct> result = new ArrayList<>();
        final Editable text = getText();
        if (text == null) {
            return result;
        }
        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        // The sort puts spans in text order whatever order getSpans returned them in. For example,
        // spans starting at 10 and 3 come out as 3, then 10.
        Arrays.sort(spans, new Comparator<MentionSpan>() {
            @Override
            public int compare(MentionSpan a, MentionSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        for (MentionSpan span : spans) {
            TextExtraStruct extra = new TextExtraStruct();
            // Offsets are read from the span now, so they follow edits made since the mention was
            // inserted. The end offset is exclusive, as in Spanned.
            extra.setStart(text.getSpanStart(span));
            extra.setEnd(text.getSpanEnd(span));
            extra.setType(TEXT_EXTRA_TYPE_AT);
            extra.setUserId(span.param.getId());
            result.add(extra);
        }
        return result;
    }

    /** Whether [spanned] holds a mention span covering [offset]. */
    protected static boolean isInMention(Spanned spanned, int offset) {
        // A zero-length query also returns spans that merely start or end at offset, so a caller
        // that needs strictly inside must compare the span bounds itself.
        return spanned.getSpans(offset, offset, MentionSpan.class).length > 0;
    }
}
