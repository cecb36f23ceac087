package com.bytedance.awemeopen.export.api.story

/** The user's answer in the host's unfollow confirmation dialog. */
interface IStoryFollowDialogCallback {
    fun onClickCancel()

    fun onClickConfirm()
}
