/*
 * Mutable holder of one text style, whose defaults can be used unchanged. Each getter and setter
 * passes its value straight through, with no range checks.
 */
package com.bytedance.awemeopen.export.api.card.base.config;

import android.graphics.Color;
import android.text.TextUtils;

/** Style of a text on a card: size (sp), colour, lines, ellipsis, font padding and bottom margin (px). */
public class AosBaseVideoCardTextConfig {
    private int textSize = 14;
    /**
     * Color.BLACK is the opaque ARGB int 0xFF000000.
     */
    private int textColor = Color.BLACK;
    private int maxLines = 1;
    /**
     * TruncateAt.END cuts overlong text at its end with an ellipsis, so with maxLines 1 a long
     * title shows as a single line ending in "…".
     */
    private TextUtils.TruncateAt ellipsize = TextUtils.TruncateAt.END;
    /**
     * True keeps the font's extra top and bottom spacing, which is also a TextView's own default.
     */
    private boolean includeFontPadding = true;
    private int marginBottom = 0;

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public TextUtils.TruncateAt getEllipsize() {
        return ellipsize;
    }

    public void setEllipsize(TextUtils.TruncateAt ellipsize) {
        this.ellipsize = ellipsize;
    }

    public boolean getIncludeFontPadding() {
        return includeFontPadding;
    }

    public void setIncludeFontPadding(boolean includeFontPadding) {
        this.includeFontPadding = includeFontPadding;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }
}
