/*
 * Bundles the auto-login, no-network and void-result callback contracts into one type that dislike
 * requests report through.
 */
package com.bytedance.awemeopen.common.service.dislike

import com.bytedance.awemeopen.domain.base.template.AutoLoginCallback
import com.bytedance.awemeopen.domain.base.template.NoNetworkCallback
import com.bytedance.awemeopen.domain.base.template.VoidCallback

interface DislikeCallback: AutoLoginCallback, NoNetworkCallback, VoidCallback{
}
