/*
 * Builds the right-hand action column of a feed card and gathers six child elements into it:
 * avatar, digg, comment, music cover, share and collect. Each element is given the same activity
 * and view model. The group's own view is a vertical LinearLayout pinned above the bottom bar at
 * the parent's right edge. Outside callers drive the elements only through this group, which
 * forwards digg, comment and refresh requests to the matching element. After creation, the group
 * event's avatarTopY is linked to the avatar element's event, so the avatar's position can be read
 * from the group event.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElement
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.group.BaseGroup
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar.AvatarElement
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar.AvatarEvent
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect.CollectElement
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.comment.CommentElement
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg.DiggElement
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg.DiggType
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.music.cover.MusicCoverElement
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.share.ShareElement
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedCardVMInterface
import com.bytedance.awemeopen.bizmodels.ad.IVideoLeftBottomAd
import kotlin.math.roundToInt

class RightBarGroup(
    val activity: Activity,
    val pageOwner: AosPageOwner,
    val vm: FeedCardVMInterface,
    val videoLeftBottomAd: IVideoLeftBottomAd?
) :
    BaseGroup<RightBarEvent, LinearLayout, FeedItemEntity>(activity) {

    /**
     * Only the avatar element also receives the page owner and the optional ad, and only the
     * comment element also receives the page owner.
     */
    private val avatarElement: AvatarElement = AvatarElement(activity, pageOwner, vm, videoLeftBottomAd)
    private val diggElement: DiggElement = DiggElement(activity, vm)
    private val commentElement: CommentElement = CommentElement(activity, vm, pageOwner)
    private val shareElement: ShareElement = ShareElement(activity, vm)
    private val collectElement: CollectElement = CollectElement(activity, vm)
    private val musicCoverElement: MusicCoverElement = MusicCoverElement(activity, vm)

    override fun createEvent() = createRightBarEvent()

    override fun createGroupLayout(context: Context) = createLinearLayout(context)

    /**
     * The JVM name keeps this Any-typed entry point from clashing with the Object-erased signature
     * behind the overriding onBind(FeedItemEntity).
     */
    @JvmName("onBindAny")
    fun onBind(data: Any) {
        // The cast throws ClassCastException for anything that is not a FeedItemEntity, and the
        // call then reaches the empty typed onBind.
        onBind(data as FeedItemEntity)
    }

    override fun onUnBind() {

    }

    /**
     * A new list of the six element fields is built on each call, with music cover placed before
     * share and collect.
     */
    override fun getElements(): ArrayList<BaseElement<*, *, *, FeedItemEntity>> =
        arrayListOf(
            avatarElement,
            diggElement,
            commentElement,
            musicCoverElement,
            shareElement,
            collectElement
        )

    /**
     * The value is stored as a lambda, so the avatar's top Y is read when it is called, not when
     * onCreate runs. Both casts assume the events are RightBarEvent and AvatarEvent.
     */
    override fun onCreate() {
        (event as RightBarEvent).avatarTopY = {
            (avatarElement.event as AvatarEvent).avatarTopY()
        }
    }

    override fun onBind(data: FeedItemEntity) {
    }

    fun doDigg(diggType: DiggType) {
        diggElement.doDigg(diggType)
    }

    override fun updateData() {
        // Refreshes follow, digg and collect state from the current data. The collect element is
        // passed false.
        avatarElement.updateFollow()
        diggElement.updateDigg()
        collectElement.updateCollectStatus(false)
    }

    fun createRightBarEvent(): RightBarEvent {
        return RightBarEvent()
    }

    fun createLinearLayout(context: Context): LinearLayout {
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // Margins come from system display metrics, not from the given context: 4dp right and 12dp
        // bottom, which is 12px and 36px at density 3.
        val rightMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            4F,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        val bottomMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12F,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        layoutParams.setMargins(0, 0, rightMargin, bottomMargin)
        // These constraints only take effect when the parent is a ConstraintLayout that contains a
        // view with the aos_feed_bottom_bar id.
        layoutParams.bottomToTop = R.id.aos_feed_bottom_bar
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        return LinearLayout(context).apply {
            setLayoutParams(layoutParams)
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // With clipChildren off, child elements may draw outside the column's bounds.
            clipChildren = false
        }
    }

    fun openComment(show: Boolean) {
        commentElement.openComment(show)
    }

    fun isCommentPannelNeedBack() = commentElement.isCommentPannelNeedBack()
}
