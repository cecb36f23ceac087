package com.bytedance.awemeopen.export.api.story

import com.bytedance.awemeopen.export.api.IAosBaseFragment

/** The story (prop template) feed as a fragment the host embeds. */
interface IStoryFeed : IAosBaseFragment
