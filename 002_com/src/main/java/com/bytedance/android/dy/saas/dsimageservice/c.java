package com.bytedance.android.dy.saas.dsimageservice;

/** Told when an animated image starts and ends playing. */
public interface c {
    void onAnimationStart();

    void onAnimationEnd();
}
