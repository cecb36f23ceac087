package com.bytedance.awemeopen.infra.base.player.resize

/** Decides how large a video of the given size is shown in a container of the given size. */
interface ISizeCalculator {
    fun resize(videoWidth: Int, videoHeight: Int, containerWidth: Int, containerHeight: Int): ResizeResult
}
