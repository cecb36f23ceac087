package com.bytedance.awemeopen.bizmodels.comment

import com.bytedance.awemeopen.bizmodels.base.ApiResult

/**
 * Response of liking or unliking a comment; only the status fields of ApiResult are sent.
 */
class CommentDigg : ApiResult()
