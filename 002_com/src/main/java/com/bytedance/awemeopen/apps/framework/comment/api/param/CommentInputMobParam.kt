package com.bytedance.awemeopen.apps.framework.comment.api.param

/** Event parameters that the page gives every comment input event. */
class CommentInputMobParam(var enterFrom: String? = null)
