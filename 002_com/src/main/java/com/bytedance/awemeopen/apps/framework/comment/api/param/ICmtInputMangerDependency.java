/*
 * Interface a page implements so the comment input can reach the aweme being commented on, its
 * keyboard view and event labels, and learn when a publish succeeds.
 */
package com.bytedance.awemeopen.apps.framework.comment.api.param;

import com.bytedance.awemeopen.apps.framework.comment.api.root.CommentRoot;
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters;
import com.bytedance.awemeopen.apps.framework.comment.write.IKeyboardView;
import com.bytedance.awemeopen.bizmodels.comment.CommentCreateResult;
import com.bytedance.awemeopen.bizmodels.feed.Aweme;

/** What the comment input needs from the page it writes comments for. */
public interface ICmtInputMangerDependency {
    /** The aweme comments are published under. */
    Aweme getAweme();

    void publishCommentSuccess(CommentMobParameters mobParameters, CommentCreateResult result);

    IKeyboardView getKeyboardView();

    Integer getCommentInputViewType();

    String getEventType();

    /**
     * Calls getAweme once per call. A null aweme still gives a root object, whose data and group
     * id are both null.
     */
    default CommentRoot<Aweme> getCommentRoot() {
        Aweme aweme = getAweme();
        return new CommentRoot<>(aweme, aweme == null ? null : aweme.getAid());
    }
}
