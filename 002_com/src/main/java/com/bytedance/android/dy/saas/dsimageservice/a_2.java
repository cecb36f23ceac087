package com.bytedance.android.dy.saas.dsimageservice;

import android.graphics.drawable.Drawable;

/** Told the animated drawable (GIF) once it is ready. */
public interface a_2 {
    void onAnimDrawableReady(Drawable drawable);
}
