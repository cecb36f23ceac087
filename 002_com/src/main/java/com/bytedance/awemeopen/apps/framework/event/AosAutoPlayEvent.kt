package com.bytedance.awemeopen.apps.framework.event

/** Stops or reopens auto-play (e.g. while a dialog covers the feed). */
data class AosAutoPlayEvent(val action: AutoPlayAction)
