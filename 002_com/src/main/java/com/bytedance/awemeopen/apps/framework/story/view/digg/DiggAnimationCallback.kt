package com.bytedance.awemeopen.apps.framework.story.view.digg

import com.bytedance.awemeopen.infra.base.log.AoLogger

/** Result of loading the story like animation; a failed load only leaves the static icon. */
internal object DiggAnimationCallback : (Boolean) -> Unit {
    override fun invoke(loaded: Boolean) {
        if (!loaded) {
            AoLogger.w("StoryDiggView", "digg animation failed to load")
        }
    }
}
