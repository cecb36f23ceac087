package com.bytedance.awemeopen.export.api.story

/** Host dialog confirming an unfollow from a story page; it answers through the callback. */
interface IStoryFollowDialog {
    fun showStoryFollowDialog(callback: IStoryFollowDialogCallback)
}
