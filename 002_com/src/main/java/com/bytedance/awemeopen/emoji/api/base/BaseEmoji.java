package com.bytedance.awemeopen.emoji.api.base;

import androidx.annotation.DrawableRes;

/** A small emoji: the text it inserts (e.g. "[smile]") and its icon. */
public class BaseEmoji implements IMiniPanelModel {
    private final String text;
    @DrawableRes
    private final int iconId;

    public BaseEmoji(String text, @DrawableRes int iconId) {
        this.text = text;
        this.iconId = iconId;
    }

    public String getText() {
        return text;
    }

    @DrawableRes
    public int getIconId() {
        return iconId;
    }
}
