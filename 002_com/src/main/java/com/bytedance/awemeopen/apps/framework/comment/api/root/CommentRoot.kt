package com.bytedance.awemeopen.apps.framework.comment.api.root

/** What comments are written under: the item and its group (aweme) id. */
class CommentRoot<T>(val data: T?, val groupId: String?)
