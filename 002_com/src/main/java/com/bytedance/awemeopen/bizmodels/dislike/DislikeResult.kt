package com.bytedance.awemeopen.bizmodels.dislike

import com.bytedance.awemeopen.bizmodels.base.ApiResult

/**
 * Response of a dislike request; only the status fields of ApiResult are sent.
 */
class DislikeResult : ApiResult()
