package com.bytedance.awemeopen.common.service.young.feed

/**
 * Parameters of a teenager mode feed request; the teenager feed takes no options yet.
 */
class YoungFeedParams
