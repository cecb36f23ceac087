/*
 * Lets the framework reach picture pages held in a separate module through one service interface.
 * Callers get the comment entrance view for a root view, start the picture detail activity, or
 * build a picture detail fragment from a context and page config.
 */
package com.bytedance.awemeopen.apps.framework

import android.content.Context
import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.write.AbsWriteCommentEntranceView
import com.bytedance.awemeopen.apps.framework.comment.write.IWriteCommentCallback
import com.bytedance.awemeopen.export.api.picturedetail.AosPictureDetailConfig
import com.bytedance.awemeopen.export.api.picturedetail.IPictureDetailFragment
import com.bytedance.bdp.bdpbase.a.c

/** Picture (photo) pages that live in their own module, reached through the service manager. */
interface AosPhotoRefactorService : c {
    fun getWriteCommentEntranceView(rootView: View, commentInterface: IWriteCommentCallback): AbsWriteCommentEntranceView

    fun openAosPictureDetailActivity(context: Context, pageConfig: AosPictureDetailConfig)

    fun createPictureDetailFragment(context: Context, pageConfig: AosPictureDetailConfig): IPictureDetailFragment
}
