/*
 * One listener per item keeps copies of the last down and the last up. A down that arrives while
 * the single-click message is still pending, close enough in time and place to the previous tap,
 * turns the gesture into a double click, reported on the next up. A move past the long-press
 * timeout reports a long press once per gesture. Every event is also forwarded raw.
 */
package com.bytedance.awemeopen.apps.framework.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns raw touches on a feed item into single click (message 0 to the weak handler, sent after
 * the double-tap timeout), double click and long-press callbacks.
 */
public final class BaseFeedListViewUtils {
    public static final int MSG_SINGLE_CLICK = 0;

    public interface ViewHolderTouchListener {
        void onTouch(View v, MotionEvent event);

        void onDoubleClick(View v, MotionEvent firstDown, MotionEvent secondDown, MotionEvent lastUp);

        void onLongPressSpeedUp(View v, MotionEvent event);
    }

    private BaseFeedListViewUtils() {
    }

    public static View.OnTouchListener initViewHolderOnTouchListener(Context context, final WeakHandler handler,
                                                                     final ViewHolderTouchListener listener) {
        ViewConfiguration config = ViewConfiguration.get(context);
        // Squared so the distance test needs no square root: a slop of 100 px gives 10000.
        final int slopSquare = config.getScaledDoubleTapSlop() * config.getScaledDoubleTapSlop();
        final long doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        final long longPressTimeout = ViewConfiguration.getLongPressTimeout();
        return new View.OnTouchListener() {
            private MotionEvent firstDown;
            private MotionEvent currentDown;
            private MotionEvent previousUp;
            private boolean inDoubleTap;
            private boolean longPressed;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                listener.onTouch(v, event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        longPressed = false;
                        // A pending message means the previous up was a quick tap within the last
                        // double-tap timeout. Removing it keeps that tap from also counting as a
                        // single click.
                        boolean hadPending = handler.hasMessages(MSG_SINGLE_CLICK);
                        if (hadPending) {
                            handler.removeMessages(MSG_SINGLE_CLICK);
                        }
                        if (hadPending && currentDown != null && previousUp != null
                                && isDoubleTap(currentDown, previousUp, event)) {
                            inDoubleTap = true;
                            // A copy of the first tap's down, kept for onDoubleClick, because
                            // currentDown is recycled just below.
                            firstDown = MotionEvent.obtain(currentDown);
                        }
                        if (currentDown != null) {
                            currentDown.recycle();
                        }
                        // obtain copies the event, since the framework reuses the one it passes
                        // in.
                        currentDown = MotionEvent.obtain(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A long press is only detected on a move, so a finger held perfectly
                        // still never reports one.
                        if (!longPressed && currentDown != null
                                && event.getEventTime() - currentDown.getEventTime() > longPressTimeout) {
                            longPressed = true;
                            listener.onLongPressSpeedUp(v, event);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The second up of a double tap reports the double click and posts no
                        // single click.
                        if (inDoubleTap) {
                            listener.onDoubleClick(v, firstDown, currentDown, event);
                            inDoubleTap = false;
                        } else if (!longPressed && currentDown != null
                                && event.getEventTime() - currentDown.getEventTime() <= longPressTimeout) {
                            // Only a tap released within the long-press timeout becomes a single
                            // click. A longer hold with no reported long press gives nothing.
                            handler.sendEmptyMessageDelayed(MSG_SINGLE_CLICK, doubleTapTimeout);
                        }
                        if (previousUp != null) {
                            previousUp.recycle();
                        }
                        previousUp = MotionEvent.obtain(event);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        inDoubleTap = false;
                        // A cancelled gesture drops any pending single click and any double tap in
                        // progress.
                        handler.removeMessages(MSG_SINGLE_CLICK);
                        break;
                    default:
                        break;
                }
                // Consuming every event keeps the later moves and the up coming to this listener.
                return true;
            }

            private boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
                // Measured from the first up to the second down: with a 300 ms timeout, a second
                // down 250 ms after the up passes.
                if (secondDown.getEventTime() - firstUp.getEventTime() > doubleTapTimeout) {
                    return false;
                }
                // Coordinates are truncated to whole pixels before the difference is taken.
                int dx = (int) firstDown.getX() - (int) secondDown.getX();
                int dy = (int) firstDown.getY() - (int) secondDown.getY();
                return dx * dx + dy * dy < slopSquare;
            }
        };
    }
}
