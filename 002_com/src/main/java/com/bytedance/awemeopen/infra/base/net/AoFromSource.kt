package com.bytedance.awemeopen.infra.base.net

/** Which part of the SDK sent a request; event-reporting requests are kept out of the network monitor. */
enum class AoFromSource {
    default_,
    event
}
