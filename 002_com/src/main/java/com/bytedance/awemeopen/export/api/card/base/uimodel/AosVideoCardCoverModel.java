/*
 * Plain holder of cover decoration values, each settable without checks. All three default to 0,
 * which means zero border width and, as colour ints, fully transparent colours.
 */
package com.bytedance.awemeopen.export.api.card.base.uimodel;

/** Border (width px, colour) and overlay colour drawn on a card's cover. */
public class AosVideoCardCoverModel {
    private int borderWidth = 0;
    private int borderColor = 0;
    private int overlayColor = 0;

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }
}
