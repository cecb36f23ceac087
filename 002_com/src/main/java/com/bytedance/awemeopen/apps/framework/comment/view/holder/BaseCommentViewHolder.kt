/*
 * Binds one comment into a RecyclerView row: the author's avatar and nickname, an optional label
 * tag, the content text with highlighted spans, one attached picture or animated sticker, and the
 * creation time. `bind` stores the comment in `mComment` first, and the later update steps read it
 * back from there. The picture and sticker views are inflated from ViewStubs the first time they
 * are needed and are reused on every later bind. Each of them keeps a failure flag that turns a
 * tap on that view into a reload. Subclasses supply the content text, and a long press on the row
 * passes the bound comment to the callback.
 */
package com.bytedance.awemeopen.apps.framework.comment.view.holder

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.comment.CommentListViewCallback
import com.bytedance.awemeopen.apps.framework.comment.CommentPageParam
import com.bytedance.awemeopen.apps.framework.comment.util.getDisplayTextExtra
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.desc.MentionTextView
import com.bytedance.awemeopen.apps.framework.utils.TimeUtils
import com.bytedance.awemeopen.apps.framework.utils.emoji.EmojiViewHelper
import com.bytedance.awemeopen.bizmodels.comment.Comment
import com.bytedance.awemeopen.bizmodels.emoji.Emoji
import com.bytedance.awemeopen.bizmodels.feed.base.UrlModel
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.isVisible
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.base.image.AoBitmapLoadCallback
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.bytedance.awemeopen.infra.util.CollectionUtils

import kotlin.math.roundToInt

/**
 * `pageParam` supplies the fields for click events and the switch to picture-detail colors;
 * `callback` receives long presses on the row.
 */
abstract class BaseCommentViewHolder(
    itemView: View,
    val callback: CommentListViewCallback,
    val pageParam: CommentPageParam
) : RecyclerView.ViewHolder(itemView) {

    private val mAvatarView: AoImageView
    private val mTitleView: TextView
    private val mStyleView: TextView
    val mContentView: MentionTextView
    private val mTimeView: TextView
    /**
     * Shared container for the picture and the sticker; it is shown only while one of them is
     * visible.
     */
    private var mViewStubs: View
    private var mStickerViewStub: ViewStub
    /**
     * Stays null until the sticker stub is inflated. It is never reset after that, so the same
     * view serves every later comment bound to this holder.
     */
    private var mStickerView: AoImageView? = null
    /**
     * 100dp converted to pixels; both the picture and the sticker use it as their height basis
     * when computing width. At density 3.0 this is 300px, and the 180dp cap below is 540px.
     */
    private val mStickerViewHeight: Int
    private val mMaximumStickerViewWidth: Int
    private var mImageViewStub: ViewStub
    private var mImageView: AoImageView? = null
    /**
     * Set by `bind`. The long-click handler, both click listeners and `updateContent` read it at
     * the moment they run, so they always see the most recently bound comment.
     */
    var mComment: Comment? = null
    private var mDiggAnimatorSet: AnimatorSet? = null

    /**
     * `mComment` must be assigned before the update calls, because `updateContent` and
     * `updateCommentImage` read the field rather than the parameter, and `updateContent`
     * dereferences it with `!!`.
     */
    open fun bind(comment: Comment) {
        mComment = comment
        updateAvatar(comment.user)
        updateStyle(comment)
        updateContent()
        updateDigg(comment)
        updateCommentImage()
        updateTime(comment)
        updateColor()
    }

    /**
     * Only picture-detail pages apply the light background and light text colors; on other pages
     * this returns and leaves the views untouched.
     */
    private fun updateColor() {
        if (!pageParam.isForPictureDetail) {
            return
        }
        itemView.background =
            mContentView.context.getDrawable(
                R.drawable.aos_comment_bg_layout_light
            )
        mTitleView.setTextColor(
            mContentView.context.resources.getColor(
                R.color.aos_text_tertiary_light
            )
        )
        mContentView.setTextColor(
            mContentView.context.resources.getColor(
                R.color.aos_text_primary_light
            )
        )
        mTimeView.setTextColor(
            mContentView.context.resources.getColor(
                R.color.aos_text_quaternary_light
            )
        )
    }

    /**
     * Both failure flags are cleared before loading, so a failure recorded for the previously
     * bound comment cannot make a tap trigger a reload. The picture wins: the sticker is
     * considered only when the picture view is missing or hidden.
     */
    private fun updateCommentImage() {
        mIsImageFailed = false
        mIsStickerFailed = false
        updateImage()
        // A null picture view (stub never inflated) counts as not visible.
        if (!(mImageView?.isVisible() ?: false)) {
            updateSticker()
        } else {
            mStickerView?.gone()
        }
        if (mImageView?.isVisible() ?: false || (mStickerView?.isVisible() ?: false)) {
            mViewStubs.visible()
        } else {
            mViewStubs.gone()
        }
    }

    private fun updateImage() {
        // Takes only the first image of the comment and prefers its origin URL, falling back to
        // the crop URL.
        val originUrl: UrlModel? =
            mComment?.imageList?.firstOrNull()?.let { it.originUrl ?: it.cropUrl }

        if (originUrl != null) {
            if (mImageView == null) {
                // A ViewStub can be inflated only once, so the result is cached and the click
                // listener is attached only once. The listener reads `mComment` when clicked, so
                // it follows rebinds.
                mImageView = mImageViewStub.inflate() as AoImageView
                mImageView?.setOnClickListener {
                    val params = mutableMapOf<String, Any>()
                    params["enter_from"] = pageParam.eventType
                    params["author_openid"] = pageParam.authorOpenId
                    params["group_id"] = pageParam.awemeId
                    mComment?.cid?.let { id ->
                        params["comment_id"] = id
                    }
                    params["pic_type"] = "pic"
                    AosEventReporter.reportCommentEvent("click_pic_comment", params)
                    // Reloads only after a recorded failure, re-resolving the URL from the current
                    // comment in the same way as above.
                    if (mIsImageFailed) {
                        mComment?.imageList?.firstOrNull()?.let { it.originUrl ?: it.cropUrl }
                            ?.let { url -> loadImage(url) }
                    }
                }
            }
            mImageView?.let { imageView ->
                imageView.visible()
                val width = originUrl.width
                val height = originUrl.height
                // Height stays fixed and width follows the aspect ratio using integer division,
                // capped at the maximum. With a 300px height, an 800x600 picture gets 300*800/600
                // = 400px; a 1200x400 picture would get 900px and is capped to 540px. A missing or
                // zero dimension leaves the width equal to the height.
                var imageViewWidth: Int = mStickerViewHeight
                if (width > 0 && height > 0) {
                    imageViewWidth = mStickerViewHeight * width / height
                    if (imageViewWidth > mMaximumStickerViewWidth) {
                        imageViewWidth = mMaximumStickerViewWidth
                    }
                }
                val layoutParams = imageView.layoutParams
                layoutParams.width = imageViewWidth
                imageView.layoutParams = layoutParams
                loadImage(originUrl)
            }
        } else {
            mImageView?.gone()
        }
    }

    /**
     * Created on the first load and reused afterwards. It touches `mImageView` only when it fires,
     * so it always acts on the cached view.
     */
    private lateinit var mImageCallback: AoBitmapLoadCallback

    private fun loadImage(originUrl: UrlModel) {
        if (!::mImageCallback.isInitialized) {
            mImageCallback = object : AoBitmapLoadCallback {
                override fun onSuccess() {
                    mIsImageFailed = false
                }

                // Replaces the picture with the retry drawable and sets the flag that the click
                // listener checks.
                override fun onFail(e: java.lang.Exception?) {
                    mImageView?.setBackgroundResource(R.color.aos_bg_tertiary)
                    mImageView?.setImageResource(R.drawable.aos_aweme_comment_img_comment_gif_emoji_retry)
                    mIsImageFailed = true
                }

            }
        }
        val urlList = originUrl.urlList
        // An empty or null URL list is treated as an immediate failure, so the retry drawable
        // appears without a request being made.
        if (urlList.isNullOrEmpty()) {
            mImageCallback.onFail(null)
        } else {
            val options = AoLoadImageOptions(urlList).apply {
                autoPlayAnimations(true)
                bitmapLoadCallback(mImageCallback)
            }
            mImageView?.scaleType = ImageView.ScaleType.FIT_CENTER
            mImageView?.loadImage(options)
        }
    }

    private lateinit var mStickerCallback: AoBitmapLoadCallback
    private var mIsImageFailed: Boolean = false
    private var mIsStickerFailed: Boolean = false
    /**
     * Shows the sticker only when the comment's emoji has a non-empty animated URL list; otherwise
     * an already-inflated sticker view is hidden.
     */
    private fun updateSticker() {
        val animateUrl: UrlModel? =
            mComment?.emoji?.animateUrl
        // A null emoji or a null `animateUrl` makes the chain null, `isNullOrEmpty` returns true,
        // and the else branch runs.
        if (!animateUrl?.urlList.isNullOrEmpty()) {
            if (mStickerView == null) {
                mStickerView = mStickerViewStub.inflate() as AoImageView
                // The background color is set only at inflation; a failed load later replaces it
                // with the tertiary background resource.
                mStickerView?.setBackgroundColor(
                    AoContext.getApplication().resources.getColor(
                        R.color.aos_const_text_inverse
                    )
                )
                mStickerView?.setOnClickListener {
                    val params = mutableMapOf<String, Any>()
                    params["enter_from"] = pageParam.eventType
                    params["author_openid"] = pageParam.authorOpenId
                    params["group_id"] = pageParam.awemeId
                    mComment?.cid?.let { id ->
                        params["comment_id"] = id
                    }
                    params["pic_type"] = "meme"
                    AosEventReporter.reportCommentEvent("click_pic_comment", params)
                    if (mIsStickerFailed) {
                        loadStickerImage(mComment?.emoji)
                    }
                }
            }
            mStickerView?.visible()
            // A non-empty animated URL list implies a non-null emoji, so this block runs whenever
            // the branch above is taken.
            mComment?.emoji?.let { emoji ->
                val stickerView = mStickerView
                val layoutParams = stickerView!!.layoutParams
                var width = emoji.width
                var height = emoji.height
                // The emoji's own dimensions are preferred. If either is 0, both are taken from
                // the animated URL, for example emoji 0x0 with URL 200x100 gives 300*200/100 =
                // 600px, which is capped to 540px.
                if (animateUrl != null && (width == 0 || height == 0)) {
                    width = animateUrl.width
                    height = animateUrl.height
                }
                var stickerViewWidth: Int = mStickerViewHeight
                if (width > 0 && height > 0) {
                    stickerViewWidth = mStickerViewHeight * width / height
                    if (stickerViewWidth > mMaximumStickerViewWidth) {
                        stickerViewWidth = mMaximumStickerViewWidth
                    }
                }
                layoutParams.width = stickerViewWidth
                mStickerView?.layoutParams = layoutParams
                loadStickerImage(emoji)
            }
        } else {
            mStickerView?.gone()
        }
    }

    /**
     * A null emoji or a null or empty URL list returns without loading and without setting the
     * failure flag, unlike `loadImage`, which reports a failure in that case.
     */
    private fun loadStickerImage(emoji: Emoji?) {
        val animateUrl: UrlModel? = emoji?.animateUrl
        val urlList: List<String>? = animateUrl?.urlList
        urlList?.let { list ->
            if (list.isEmpty()) {
                return@let
            }
            if (!::mStickerCallback.isInitialized) {
                mStickerCallback = object : AoBitmapLoadCallback {
                    override fun onSuccess() {
                        mIsStickerFailed = false
                    }

                    override fun onFail(e: Exception?) {
                        // Reaching this callback requires a load issued from `updateSticker` or
                        // the sticker click listener, and both run only after the stub has been
                        // inflated.
                        mStickerView!!.setBackgroundResource(R.color.aos_bg_tertiary)
                        mStickerView!!.setImageResource(R.drawable.aos_aweme_comment_img_comment_gif_emoji_retry)
                        mIsStickerFailed = true
                    }
                }
            }
            val options: AoLoadImageOptions =
                AoLoadImageOptions(
                    list
                ).apply {
                    autoPlayAnimations(true)
                    bitmapLoadCallback(mStickerCallback)
                }
            mStickerView!!.loadImage(options)
        }
    }

    /**
     * Runs after the property initializers declared above it, such as the failure flags. Every
     * lookup assumes the item layout contains these ids. The dp sizes are converted with the
     * system display metrics, not the item's context.
     */
    init {
        mAvatarView = itemView.findViewById(R.id.avatar)
        mTitleView = itemView.findViewById(R.id.title)
        mStyleView = itemView.findViewById(R.id.style)
        mContentView = itemView.findViewById(R.id.content)
        mTimeView = itemView.findViewById(R.id.time)
        mViewStubs = itemView.findViewById(R.id.view_stubs)
        mStickerViewStub = itemView.findViewById(R.id.gif_emoji_view_stub)
        mStickerViewHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            100f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        mMaximumStickerViewWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            180f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        mImageViewStub = itemView.findViewById(R.id.image_view_stub)
        // Returns true to consume the long press. It relies on `bind` having run first, because
        // `mComment!!` throws on an unbound holder.
        itemView.setOnLongClickListener {
            callback.onItemLongClicked(mComment!!)
            true
        }
    }

    /**
     * With no avatar URLs, the default avatar drawable is loaded directly; it is also set as the
     * placeholder while a remote avatar loads. A null user leaves the nickname empty.
     */
    private fun updateAvatar(user: User?) {
        val urlModel: UrlModel? = user?.avatarThumb
        val options: AoLoadImageOptions =
            if (urlModel?.urlList.isNullOrEmpty())
                AoLoadImageOptions(R.drawable.aos_ic_img_signin_defaultavatar)
            else
                AoLoadImageOptions(urlModel!!.urlList!!)

        options.placeHolder(R.drawable.aos_ic_img_signin_defaultavatar)
        options.into(mAvatarView)
        options.centerCrop()
        options.round(true)
        mAvatarView.loadImage(options)
        mTitleView.text = if (user != null) user.nickname else ""
    }

    /**
     * `labelText` alone decides whether the tag is shown. Its text, however, prefers the user's
     * non-empty relation label over `labelText`.
     */
    fun updateStyle(comment: Comment) {
        if (TextUtils.isEmpty(comment.labelText)) {
            mStyleView.visibility = View.GONE
        } else {
            mStyleView.visibility = View.VISIBLE
            if (TextUtils.isEmpty(comment.user?.relationLabel)) {
                mStyleView.text = comment.labelText
            } else {
                mStyleView.text = comment.user?.relationLabel ?: ""
            }
            // label type 1 is the video author
            if (comment.labelType == 1) {
                mStyleView.setBackgroundResource(R.drawable.comment_tag_style_author)
            } else {
                mStyleView.setBackgroundResource(R.drawable.aos_comment_tag_style_follow_new)
            }
        }
    }


    abstract fun getAvatarSize(): Int
    abstract fun getContentText(): String

    /**
     * The text comes from the subclass and is followed by the emoji check. The span highlighting
     * runs whenever the comment has text extras, even when empty text has hidden the view.
     */
    fun updateContent() {
        val contentText: String = getContentText()
        if (!TextUtils.isEmpty(contentText)) {
            mContentView.text = contentText
            mContentView.visibility = View.VISIBLE
            EmojiViewHelper.checkEmojiInner(mContentView)
        } else {
            mContentView.visibility = View.GONE
        }
        // Throws if called before `bind` has set `mComment`.
        if (!CollectionUtils.isEmpty(mComment!!.textExtra)) {
            mContentView.setSpanColor(
                mContentView.resources.getColor(
                    R.color.aos_color_eba825_90
                )
            )
            val textExtras: List<TextExtraStruct> =
                getDisplayTextExtra(mComment!!,
                    mContentView.context,
                    true, false, false
                )
            mContentView.setTextExtraList(textExtras, null)
        }
    }

    /**
     * `createTime` is treated as seconds and converted to milliseconds before formatting, with the
     * `Long` multiplier avoiding Int overflow.
     */
    fun updateTime(comment: Comment) {
        mTimeView.visibility = View.VISIBLE
        mTimeView.text = TimeUtils.formatCreateTimeDesc(itemView.context, comment.createTime * 1000L)
    }

    fun updateDigg(comment: Comment) {

    }

    /**
     * `diggCount` and `withAnim` appear only in the log line; the style update uses `isDigged`
     * alone.
     */
    fun processDiggStyle(isDigged: Boolean, diggCount: Int, withAnim: Boolean) {
        Log.d(
            "DIGG",
            "\u3010" + javaClass.simpleName + "\u3011   processDiggStyle() called with: isDigged = [" + isDigged + "], diggCount = [" + diggCount + "], withAnim = [" + withAnim + "]"
        )

        processDiggStyle(isDigged)
    }

    fun processDiggStyle(isDigged: Boolean) {

    }

    /**
     * Does nothing without a bound comment. The set is built once: it shrinks from 1 to 0.8 and
     * then grows back, each step 80 ms, for 160 ms in all. Later calls cancel the running set and
     * restart it from the beginning, and each call then updates the style from `userDigged == 1`.
     */
    fun diggAnimation() {
        if (mComment == null) {
            return
        }
        if (mDiggAnimatorSet == null) {
            val scaleLargeAnimator: ValueAnimator = ObjectAnimator.ofFloat(
                START_SCALE_VALUE,
                END_SCALE_VALUE
            ).setDuration(DIGG_ANIMATION_DURATION)
            scaleLargeAnimator.addUpdateListener(
                ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
                    val value = animation.animatedValue as Float
                })

            val scaleSmallAnimator: ValueAnimator = ObjectAnimator.ofFloat(
                END_SCALE_VALUE,
                START_SCALE_VALUE
            ).setDuration(DIGG_ANIMATION_DURATION)
            scaleSmallAnimator.addUpdateListener(
                ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
                    val value = animation.animatedValue as Float
                })
            mDiggAnimatorSet = AnimatorSet()
            // shrink first, then grow back
            mDiggAnimatorSet!!.playSequentially(scaleSmallAnimator, scaleLargeAnimator)

        } else {
            mDiggAnimatorSet!!.cancel()
        }
        mDiggAnimatorSet!!.start()
        processDiggStyle(mComment!!.userDigged == 1)
    }

    /**
     * `START_SCALE_VALUE` aliases `SCALE_Y_VALUE` (0.8), so the animation's low end follows that
     * constant.
     */
    companion object {
        private const val CAN_DIGG = false
        private const val DIGG_ANIMATION_DURATION: Long = 80
        private const val SCALE_X_VALUE = 0.8f
        private const val SCALE_Y_VALUE = 0.8f
        private const val START_SCALE_VALUE = SCALE_Y_VALUE
        private const val END_SCALE_VALUE = 1f
    }
}
