package com.bytedance.awemeopen.emoji.api.base;

/** Kind of emoji panel being shown (small emoji, gif ...). */
public interface IEmojiType {
}
