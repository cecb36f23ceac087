/*
 * Builds a CommentInputManager from the page owner, dependency and publish scene. It then
 * registers the default presenters and binds them before returning the manager as its proxy
 * interface.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.interfaces

import com.bytedance.awemeopen.apps.framework.comment.api.param.CommentInputParam
import com.bytedance.awemeopen.apps.framework.comment.api.param.ICmtInputMangerDependency
import com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.CommentInputManager
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner

object CommentInputManagerProxyFactory {
    /** A comment input for [pageOwner] with the default presenters built and ready. */
    @JvmStatic
    fun getCommentInputManagerProxy(
        pageOwner: AosPageOwner,
        dependency: ICmtInputMangerDependency,
        publishScene: String
    ): ICommentInputManagerProxy {
        val manager = CommentInputManager(CommentInputParam(pageOwner, dependency, publishScene))
        // Registration comes before build, so the input and publish presenters are already bound
        // when this returns.
        manager.registerPresenterWithDefault().build()
        return manager
    }
}
