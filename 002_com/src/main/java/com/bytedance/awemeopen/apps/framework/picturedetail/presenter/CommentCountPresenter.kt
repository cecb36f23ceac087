/*
 * Wires the comment button and comment-count labels of a picture detail page. Tapping the comment
 * row reports a click event and then runs the input field's click handler. Each comment count from
 * the page view model is written into the bottom label and the header total. onBind sets all of
 * this up, and onUnBind does nothing.
 */
package com.bytedance.awemeopen.apps.framework.picturedetail.presenter

import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.follow.util.DuxTextView
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.picturedetail.config.PictureDetailParameters
import com.bytedance.awemeopen.apps.framework.picturedetail.utils.AosPDEventReporter
import com.bytedance.awemeopen.apps.framework.utils.kts.displayCount
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.util.NumberUtils

class CommentCountPresenter(private val pgParameters: PictureDetailParameters): AosBasePresenter<Unit>(pgParameters.rootView) {
    private val commentLl: LinearLayout = findViewById(R.id.ll_comment)
    private val commentTv: DuxTextView = findViewById(R.id.tv_comment_count)
    private val centerCommentCount: DuxTextView = findViewById(R.id.header_comment_count)
    override fun onBind(data: Unit) {
        commentLl.setOnClickListener {
            AosPDEventReporter.reportClickCommentButton(pgParameters)
            // Runs et_input's own click listener, so tapping the comment row acts the same as
            // tapping the input field.
            findViewById<View>(R.id.et_input).callOnClick()
        }
        pgParameters.viewModel.observeCommentCount(Observer<Long> {
            commentTv.displayCount(it, rootView.context.getString(R.string.aos_story_comment))
            // The header label is made visible only once a count has arrived.
            centerCommentCount.visible()
            centerCommentCount.text = rootView.context.resources.getString(R.string.aos_picture_comment_total, NumberUtils.toDisplayCount(it))
        })
    }

    override fun onUnBind() {}
}
