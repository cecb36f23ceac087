package com.bytedance.awemeopen.export.api.card.base.config;

import android.view.ViewGroup;

/** Size of a card's cover, in px or a LayoutParams constant. */
public class AosBaseVideoCardCoverConfig {
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
