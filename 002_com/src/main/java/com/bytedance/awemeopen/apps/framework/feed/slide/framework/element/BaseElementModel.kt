package com.bytedance.awemeopen.apps.framework.feed.slide.framework.element

/** State an element publishes to its view. */
open class BaseElementModel
