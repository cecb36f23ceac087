/*
 * Text view that runs the base touch handling, logs and swallows anything it throws, then works
 * out on its own whether a touch lands on a clickable span and tracks the pressed state of mention
 * spans. onTouchEvent asks getPressedSpan for the span under the finger. getPressedSpan turns the
 * touch into a text offset, either through the layout directly or, for PrecomputedText on API 28+,
 * by measuring prefixes in computeTextOffsetForPrecomputedText. positionWithinTag then confirms
 * the offset lies inside the span. lastSpan links the events: it holds the mention span pressed on
 * down, and move, up and cancel clear its pressed flag once the finger leaves it or the gesture
 * ends.
 */
package com.bytedance.awemeopen.apps.framework.comment.view.widget;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.PrecomputedText;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView;
import com.bytedance.awemeopen.apps.framework.feed.desc.MentionTextView;
import com.bytedance.awemeopen.infra.base.log.AoLogger;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ClickSpanWorkaroundTextView extends DmtTextView {
    private final String TAG;
    /**
     * Mention span pressed at ACTION_DOWN. It stays set until an up, a cancel, or a move off that
     * span clears it.
     */
    private MentionTextView.CustomClickableSpan lastSpan;

    public ClickSpanWorkaroundTextView(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.saas.video"));
        this.TAG = "ClickSpanWorkaroundTextView";
    }

    public ClickSpanWorkaroundTextView(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.saas.video"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.saas.video"));
        this.TAG = "ClickSpanWorkaroundTextView";
    }

    public ClickSpanWorkaroundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.saas.video"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "com.byted.saas.video"), defStyleAttr);
        this.TAG = "ClickSpanWorkaroundTextView";
    }

    /**
     * The base handler's return value is ignored. The result only says whether this view keeps the
     * gesture: true on a down over any clickable span, and true on an up over the same mention
     * span that was pressed. Every other case returns false.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Exceptions from the base touch handling are logged and dropped, so the span tracking
        // below still runs.
        try {
            super.onTouchEvent(event);
        } catch (Exception e) {
            AoLogger.e(this.TAG, e);
        }
        switch (event.getAction()) {
            // ACTION_DOWN: a mention span is marked pressed and remembered. A plain ClickableSpan
            // still claims the gesture but gets no pressed state.
            case 0:
                MentionTextView.CustomClickableSpan currentSpan = (MentionTextView.CustomClickableSpan) ZeusTransformUtils.preCheckCast(getPressedSpan(event, MentionTextView.CustomClickableSpan.class), MentionTextView.CustomClickableSpan.class, "com.byted.saas.video");
                if (currentSpan != null) {
                    currentSpan.setPressed(true);
                    this.lastSpan = currentSpan;
                    return true;
                } else if (((ClickableSpan) getPressedSpan(event, ClickableSpan.class)) != null) {
                    return true;
                } else {
                    return false;
                }
            // ACTION_UP: returns true only when the finger lifts on the same mention span it went
            // down on. Either way the pressed flag is cleared and lastSpan is reset.
            case 1:
                if (this.lastSpan == null || this.lastSpan != getPressedSpan(event, MentionTextView.CustomClickableSpan.class)) {
                    if (this.lastSpan != null) {
                        this.lastSpan.setPressed(false);
                        this.lastSpan = null;
                    }
                    return false;
                }
                this.lastSpan.setPressed(false);
                this.lastSpan = null;
                return true;
            // ACTION_MOVE: dragging off the pressed mention span unpresses it at once, so a later
            // up no longer matches and returns false.
            case 2:
                if (!(this.lastSpan == null || this.lastSpan == getPressedSpan(event, MentionTextView.CustomClickableSpan.class))) {
                    this.lastSpan.setPressed(false);
                    this.lastSpan = null;
                }
                break;
            // ACTION_CANCEL drops any pressed state without claiming the event.
            case 3:
                if (this.lastSpan != null) {
                    this.lastSpan.setPressed(false);
                    this.lastSpan = null;
                    break;
                }
                break;
        }
        return false;
    }

    /**
     * Returns the first span of the given type that covers the touched offset. It returns null
     * when the text is not Spanned, when the offset lookup throws (including a null layout in the
     * plain branch), or when no span matches.
     */
    private <T extends ClickableSpan> T getPressedSpan(MotionEvent e, Class<T> type) {
        if (!ZeusTransformUtils.instanceOf(getText(), Spanned.class)) {
            return null;
        }
        Spanned buffer = (Spanned) ZeusTransformUtils.preCheckCast(getText(), Spanned.class, "com.byted.saas.video");
        // Moves the touch into layout coordinates by removing the total padding and adding the
        // scroll offset.
        int x = (((int) e.getX()) - getTotalPaddingLeft()) + getScrollX();
        int y = (((int) e.getY()) - getTotalPaddingTop()) + getScrollY();
        Layout layout = getLayout();
        int line;
        try {
            if (Build.VERSION.SDK_INT >= 28 && layout != null && ZeusTransformUtils.instanceOf(layout.getText(), PrecomputedText.class)) {
                line = computeTextOffsetForPrecomputedText(layout, x, y);
            } else {
                line = layout.getOffsetForHorizontal(layout.getLineForVertical(y), (float) x);
            }
        } catch (Exception e2) {
            return null;
        }
        // Here line holds a character offset, not a line number. A query with equal start and end
        // returns spans that touch that offset.
        T[] spans = buffer.getSpans(line, line, type);
        // Only spans[0] is checked, so when spans overlap the first one returned decides the
        // result.
        if (spans.length <= 0 || !positionWithinTag(line, buffer, spans[0])) {
            return null;
        }
        return spans[0];
    }

    // Walks the touched line measuring text until the width reaches x
    private int computeTextOffsetForPrecomputedText(Layout layout, int x, int y) {
        if (Build.VERSION.SDK_INT >= 28 && ZeusTransformUtils.instanceOf(layout.getText(), PrecomputedText.class)) {
            int line = layout.getLineForVertical(y);
            TextPaint tp = getPaint();
            int lineStart = layout.getLineStart(line);
            int lineEnd = layout.getLineStart(line + 1);
            // lineStart + 1 makes the fallback return at least lineStart, even when the line is
            // empty and lineEnd equals lineStart.
            int lineX = Math.max(lineEnd, lineStart + 1);
            // Example: the line starts at offset 10, each char is 8px wide and x = 20. Prefixes
            // measure 8, 16 and 24, so lineX = 13 and 12 is returned, the char covering 16 to
            // 24px. If no prefix reaches x, the result is the last offset of the touched line.
            for (int x2 = lineStart + 1; x2 <= lineEnd; x2++) {
                if (tp.measureText(layout.getText(), lineStart, x2) >= ((float) x)) {
                    lineX = x2;
                    break;
                }
            }
            return lineX - 1;
        }
        // Without PrecomputedText on API 28+ the offset falls back to 0.
        return 0;
    }

    /**
     * The check is inclusive at both ends, so the offset equal to the span end, the character just
     * after it, still counts as inside.
     */
    private boolean positionWithinTag(int line, Spanned spanned, Object obj) {
        Spanned wrapped = (Spanned) ZeusTransformUtils.wrapperContextForParams(spanned, Spanned.class, "com.byted.saas.video");
        return line >= wrapped.getSpanStart(obj) && line <= wrapped.getSpanEnd(obj);
    }
}
