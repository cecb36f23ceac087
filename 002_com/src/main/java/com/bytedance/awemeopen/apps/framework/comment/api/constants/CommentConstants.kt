package com.bytedance.awemeopen.apps.framework.comment.api.constants

class CommentConstants {
    /** State of the fake (display-only) input bar that opens the real input. */
    @Retention(AnnotationRetention.SOURCE)
    annotation class FakeEditTextState
}
