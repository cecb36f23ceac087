/*
 * Empty event type that fills the event slot of the series description element.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.desc

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementEvent

class SeriesDescEvent: BaseElementEvent()
