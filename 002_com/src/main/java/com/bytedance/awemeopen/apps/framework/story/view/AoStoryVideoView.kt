package com.bytedance.awemeopen.apps.framework.story.view

import android.content.Context
import android.util.AttributeSet
import com.bytedance.awemeopen.infra.base.player.AoVideoView

/** The video view of a story item; the story presenter gives it the list's shared player. */
class AoStoryVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AoVideoView(context, attrs, defStyleAttr)
