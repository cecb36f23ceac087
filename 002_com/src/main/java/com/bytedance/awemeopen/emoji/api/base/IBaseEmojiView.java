package com.bytedance.awemeopen.emoji.api.base;

/** The input an emoji panel writes into. */
public interface IBaseEmojiView {
    void onEmojiPanelShow(IEmojiType emojiType);

    void onTabSelected(boolean selected, int index);

    /** Inserts [emojiText]; type 2 is a small emoji picked from a panel. */
    void inputEmoji(String emojiText, int type);

    String getTextFromEditText();

    void onKeyCode(int keyCode);

    void sendMsg();
}
