package com.bytedance.awemeopen.apps.framework.story.view.digg

import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimConfig

/** Lifecycle of the story like animation; the story view needs no step of it. */
internal class DiggLifecycleListener : AoAnimConfig.LifecycleListener
