/*
 * Holds comment-writing data shared within one ViewModelStoreOwner: a scene identifier, the
 * previous page, the current Aweme and the input hint, which starts as the configured
 * write-comment hint. Callers use get(), which returns the owner's scoped instance built by the
 * default factory, so every caller with the same owner reads and writes the same fields.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.viewmodel

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.volcengine.zeus.transform.ZeusTransformUtils

class CommentCommonDataViewModel : ViewModel() {
    var sceneId: String? = null
    var previousPage: String? = null
    var currentAweme: Aweme? = null
    var mHint: String = AosExtConfig.getCommentConfig().writeCommentHint

    companion object {
        const val TAG = "CommonDataViewModel"

        @JvmStatic
        fun get(viewModelStoreOwner: ViewModelStoreOwner): CommentCommonDataViewModel? {
            val owner = ZeusTransformUtils.wrapperContextForParams(
                viewModelStoreOwner, ViewModelStoreOwner::class.java, "com.byted.saas.video"
            ) as ViewModelStoreOwner
            // A Fragment owner that is detached, or whose wrapped context is null, gets null
            // instead of a ViewModel, so callers must handle the null.
            if (owner is Fragment && (owner.isDetached || (ZeusTransformUtils.wrapperContext(owner.context, "com.byted.saas.video") as Context?) == null)) {
                return null
            }
            return ZeusTransformUtils.preCheckCast(
                ViewModelProvider(owner, ViewModelProviderFactory.default())[CommentCommonDataViewModel::class.java],
                CommentCommonDataViewModel::class.java, "com.byted.saas.video"
            ) as CommentCommonDataViewModel
        }
    }
}
