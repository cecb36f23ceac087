package com.bytedance.awemeopen.apps.framework.profile

import com.bytedance.awemeopen.apps.framework.framework.AosViewModel

/** View model of AosProfileManagerFragment; the page keeps no state of its own. */
class ProfileManagerViewModel : AosViewModel()
