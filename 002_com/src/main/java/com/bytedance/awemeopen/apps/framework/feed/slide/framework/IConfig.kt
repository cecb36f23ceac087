package com.bytedance.awemeopen.apps.framework.feed.slide.framework

/** Configuration a page hands to its groups and elements; each element casts it to what it reads. */
interface IConfig
