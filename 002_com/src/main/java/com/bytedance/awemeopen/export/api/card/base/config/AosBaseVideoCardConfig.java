/*
 * Mutable holder of a card's layout values. Every field has a default, and each setter stores its
 * value as given, with no checks.
 */
package com.bytedance.awemeopen.export.api.card.base.config;

import android.view.ViewGroup;

/** Size, content side margins, corner radius and background colour of a video card (px / colour int). */
public class AosBaseVideoCardConfig {
    /**
     * MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative ViewGroup.LayoutParams constants, so
     * width and height hold either one of them or a size in pixels.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int contentMarginLeftRight = 0;
    private int roundedCornerRadius = 0;
    /**
     * As an ARGB colour int, 0 is fully transparent.
     */
    private int backgroundColor = 0;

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

    public int getContentMarginLeftRight() {
        return contentMarginLeftRight;
    }

    public void setContentMarginLeftRight(int contentMarginLeftRight) {
        this.contentMarginLeftRight = contentMarginLeftRight;
    }

    public int getRoundedCornerRadius() {
        return roundedCornerRadius;
    }

    public void setRoundedCornerRadius(int roundedCornerRadius) {
        this.roundedCornerRadius = roundedCornerRadius;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
