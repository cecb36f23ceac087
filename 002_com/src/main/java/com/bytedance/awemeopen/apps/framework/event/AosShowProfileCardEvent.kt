package com.bytedance.awemeopen.apps.framework.event

/** Posted when a feed opened from a profile closes, so the profile card shows again. */
class AosShowProfileCardEvent
