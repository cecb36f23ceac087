package com.bytedance.awemeopen.apps.framework.event

/** Asks the feed item playing [aid] to seek to [seekTo] milliseconds. */
class AosPlayerSeekEvent(val aid: String, val seekTo: Long)
