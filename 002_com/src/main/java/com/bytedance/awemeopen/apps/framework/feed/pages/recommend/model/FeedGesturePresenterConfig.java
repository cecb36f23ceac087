package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model;

import android.view.MotionEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Hooks of the feed gesture presenter: what a single tap does (returning true consumes it), what
 * a double tap does, the left fling, and the clean mode entered while the screen is pressed.
 * Java, so that callers may use both the property and the setter form.
 */
public class FeedGesturePresenterConfig {

    private Function0<Boolean> singleClickInterceptor;
    private Function3<MotionEvent, MotionEvent, MotionEvent, Unit> doubleClickInterceptor;
    private Function0<Unit> onPageLeftFling;
    private Function0<Unit> enterCleanMode;
    private Function0<Unit> exitCleanMode;

    public Function0<Boolean> getSingleClickInterceptor() {
        return singleClickInterceptor;
    }

    public void setSingleClickInterceptor(Function0<Boolean> singleClickInterceptor) {
        this.singleClickInterceptor = singleClickInterceptor;
    }

    public Function3<MotionEvent, MotionEvent, MotionEvent, Unit> getDoubleClickInterceptor() {
        return doubleClickInterceptor;
    }

    public void setDoubleClickInterceptor(Function3<MotionEvent, MotionEvent, MotionEvent, Unit> doubleClickInterceptor) {
        this.doubleClickInterceptor = doubleClickInterceptor;
    }

    public Function0<Unit> getOnPageLeftFling() {
        return onPageLeftFling;
    }

    public void setOnPageLeftFling(Function0<Unit> onPageLeftFling) {
        this.onPageLeftFling = onPageLeftFling;
    }

    public Function0<Unit> getEnterCleanMode() {
        return enterCleanMode;
    }

    public void setEnterCleanMode(Function0<Unit> enterCleanMode) {
        this.enterCleanMode = enterCleanMode;
    }

    public Function0<Unit> getExitCleanMode() {
        return exitCleanMode;
    }

    public void setExitCleanMode(Function0<Unit> exitCleanMode) {
        this.exitCleanMode = exitCleanMode;
    }
}
