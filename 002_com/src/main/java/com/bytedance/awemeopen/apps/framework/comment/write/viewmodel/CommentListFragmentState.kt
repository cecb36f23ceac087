/*
 * Marks classes and type uses with a source-only annotation whose companion holds a view-creation
 * state constant.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.viewmodel

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class CommentListFragmentState {

    companion object {
        const val ON_VIEW_CREATE = "on_view_create"
    }
}
