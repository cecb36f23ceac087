package com.bytedance.awemeopen.apps.framework.profile.works

/** Per-holder animation state of the profile work items; holders create one each. */
class UserProfileViewHolderAnimationHelper
