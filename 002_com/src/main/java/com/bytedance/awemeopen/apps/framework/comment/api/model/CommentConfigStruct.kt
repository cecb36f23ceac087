package com.bytedance.awemeopen.apps.framework.comment.api.model

/** Comment settings of the current item that the page hands to the comment input. */
class CommentConfigStruct
