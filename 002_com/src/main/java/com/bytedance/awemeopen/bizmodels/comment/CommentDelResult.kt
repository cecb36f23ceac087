package com.bytedance.awemeopen.bizmodels.comment

import com.bytedance.awemeopen.bizmodels.base.ApiResult

/**
 * Response of deleting a comment; only the status fields of ApiResult are sent.
 */
class CommentDelResult : ApiResult()
