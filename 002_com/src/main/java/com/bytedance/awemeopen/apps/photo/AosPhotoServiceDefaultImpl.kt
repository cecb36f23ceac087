/*
 * Default AosPhotoRefactorService that wires up the picture detail feature. It builds the comment
 * entry bar inside a page's bottom bar, starts the picture detail activity, or creates the detail
 * fragment. The activity and fragment both receive AosPictureDetailConfig under the key
 * "PICTURE_DETAIL_CONFIG_KEY". Both classes come from the framework picturedetail package.
 */
package com.bytedance.awemeopen.apps.photo

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.AosPhotoRefactorService
import com.bytedance.awemeopen.apps.framework.comment.write.AbsWriteCommentEntranceView
import com.bytedance.awemeopen.apps.framework.comment.write.IWriteCommentCallback
import com.bytedance.awemeopen.apps.framework.comment.write.WriteCommentEntranceViewForPicture
import com.bytedance.awemeopen.apps.framework.picturedetail.AosPictureDetailActivity
import com.bytedance.awemeopen.apps.framework.picturedetail.AosPictureDetailFragment
import com.bytedance.awemeopen.export.api.picturedetail.AosPictureDetailConfig
import com.bytedance.awemeopen.export.api.picturedetail.IPictureDetailFragment

class AosPhotoServiceDefaultImpl : AosPhotoRefactorService {

    override fun getWriteCommentEntranceView(rootView: View,commentInterface: IWriteCommentCallback): AbsWriteCommentEntranceView {
        // rootView must contain a ViewGroup with id page_btm_bar, or the cast throws.
        return WriteCommentEntranceViewForPicture(
                rootView.findViewById(R.id.page_btm_bar) as ViewGroup,
                commentInterface)
    }

    override fun openAosPictureDetailActivity(context: Context, pageConfig: AosPictureDetailConfig) {
        // No extra bundle is passed, so the intent carries only the config.
        AosPictureDetailActivity.open(context, pageConfig, null)
    }

    override fun createPictureDetailFragment(
            context: Context,
            pageConfig: AosPictureDetailConfig
    ): IPictureDetailFragment {
        val fragment = AosPictureDetailFragment()
        val data = Bundle()
        // The fragment reads its config from arguments under this key, the same one the activity
        // uses for its intent extra.
        data.putParcelable("PICTURE_DETAIL_CONFIG_KEY", pageConfig)
        fragment.arguments = data
        return fragment
    }
}
