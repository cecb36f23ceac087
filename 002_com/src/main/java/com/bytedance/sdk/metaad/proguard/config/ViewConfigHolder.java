package com.bytedance.sdk.metaad.proguard.config;

/**
 * Timing (ms of playback) of the draw ad cards: when the small card's button is highlighted
 * (start to end) and when the big card replaces it.
 */
public final class ViewConfigHolder {
    private static final ViewConfigHolder INSTANCE = new ViewConfigHolder();

    private final int smallCardButtonStartTime = 3000;
    private final int smallCardButtonEndTime = 5000;
    private final int showCardTime = 8000;

    private ViewConfigHolder() {
    }

    public static ViewConfigHolder getInstance() {
        return INSTANCE;
    }

    public int getSmallCardButtonStartTime() {
        return smallCardButtonStartTime;
    }

    public int getSmallCardButtonEndTime() {
        return smallCardButtonEndTime;
    }

    public int getShowCardTime() {
        return showCardTime;
    }
}
