/*
 * Declares AdEvent, a subclass that adds no members to BaseElementEvent.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.ad

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementEvent

class AdEvent : BaseElementEvent()
