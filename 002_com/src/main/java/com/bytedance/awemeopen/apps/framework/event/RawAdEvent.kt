package com.bytedance.awemeopen.apps.framework.event

/** An ad SDK event as it came, forwarded to the host's ad event listener. */
class RawAdEvent(val event: String, val params: Map<String, Any>?)
