package com.bytedance.awemeopen.apps.framework.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops clicks arriving within the interval after the last accepted one.
 * Written in Java so Kotlin subclasses may declare the view parameter nullable or not.
 */
public abstract class DebounceOnClickListener implements View.OnClickListener {
    private static final long DEFAULT_INTERVAL = 500L;
    private final long interval;
    private long lastClickTime;

    public DebounceOnClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public DebounceOnClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        doClick(v);
    }

    public abstract void doClick(View v);
}
