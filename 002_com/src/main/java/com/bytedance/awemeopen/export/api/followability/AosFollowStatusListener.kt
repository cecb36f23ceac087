package com.bytedance.awemeopen.export.api.followability

/** Told when the follow status of an author changes (status as passed to notifyFollowStatusChange). */
interface AosFollowStatusListener {
    fun onFollowStatusChange(awemeId: String, userId: String, status: Int)
}
