package com.bytedance.awemeopen.apps.framework.feed.slide.framework.element

/** Events an element view sends to its element. */
open class BaseElementEvent
