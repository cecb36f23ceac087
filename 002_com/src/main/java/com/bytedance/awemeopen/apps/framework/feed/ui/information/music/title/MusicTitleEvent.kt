/*
 * Declares MusicTitleEvent, a BaseElementEvent subclass with no members of its own.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.music.title

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementEvent

class MusicTitleEvent : BaseElementEvent()
