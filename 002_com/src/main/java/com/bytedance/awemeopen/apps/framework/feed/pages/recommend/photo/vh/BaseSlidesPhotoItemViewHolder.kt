package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vh

import android.view.View
import android.widget.ImageView

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.PhotoModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.SlidesPhotosParams
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerItemViewHolder
import com.bytedance.awemeopen.apps.framework.utils.SlidesUtils
import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimationLottieView

/**
 * Base of the photo pages of a set: binds a PhotoModel, sizes the image view to the pager with
 * the set's scale type, and runs the loading animation.
 */
abstract class BaseSlidesPhotoItemViewHolder(view: View, val params: SlidesPhotosParams) :
    AosPagerItemViewHolder<PhotoModel>(view), ISlidesPhotoItemViewHolder {

    init {
        // A tap or long press on a page goes to the listeners the set's presenter put in params.
        view.setOnClickListener { params.clickListener?.onClick(it) }
        view.setOnLongClickListener { params.longClickListener?.onLongClick(it) ?: false }
    }

    override fun onBind(data: Any?, position: Int) {
        (data as? PhotoModel)?.let { onBind(it, position) }
    }

    abstract fun onBind(data: PhotoModel, position: Int)

    override fun adapterSkinMode(skinMode: Boolean) {
        params.config.adapterSkinMode = skinMode
    }

    override fun resizeImageView() {}

    /** Sizes view for a photo of imgHeight x imgWidth px inside the pager. */
    protected fun resize(view: ImageView, imgHeight: Int, imgWidth: Int) {
        val config = params.config
        val width = if (config.width > 0) config.width else itemView.width
        val height = if (config.height > 0) config.height else itemView.height
        SlidesUtils.resize(
            view, height, width, imgHeight, imgWidth,
            ratio = SlidesUtils.getPhotoResizeRadio(params.aweme),
            scaleType = config.scaleType
        )
    }

    protected fun showLoadingAnimation(view: AoAnimationLottieView) {
        view.visibility = View.VISIBLE
        view.start()
    }

    protected fun hideLoadingAnimation(view: AoAnimationLottieView) {
        view.stop()
        view.visibility = View.GONE
    }
}
