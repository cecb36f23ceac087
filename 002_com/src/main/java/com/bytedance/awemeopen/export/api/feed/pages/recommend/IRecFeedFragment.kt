package com.bytedance.awemeopen.export.api.feed.pages.recommend

import com.bytedance.awemeopen.export.api.IAosBaseFragment

/** The recommend feed as a fragment the host embeds. */
interface IRecFeedFragment : IAosBaseFragment
