package com.bytedance.awemeopen.emoji.api.base;

/** An item of the mini emoji panel above the comment input. */
public interface IMiniPanelModel {
}
