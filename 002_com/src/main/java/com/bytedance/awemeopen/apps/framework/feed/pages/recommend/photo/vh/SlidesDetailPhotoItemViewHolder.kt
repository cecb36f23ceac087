/*
 * Shows one image of a slideshow in a pager item, with a looping Lottie loading animation and a
 * failure icon. onBind stores the model, tags the image view with the bound URL struct, prepares
 * the animation, sizes the view and starts loading. Load callbacks change the views only while the
 * holder is still bound and the tag still matches the struct the load began with, so a late result
 * for a recycled holder is ignored. onUnBind hides the failure icon and the animation and clears
 * the bitmap. The background follows the config's skin flag at construction and adapterSkinMode
 * afterwards.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vh

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieDrawable
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.PhotoModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.SlidesPhotosParams
import com.bytedance.awemeopen.bizmodels.feed.ImageUrlStruct
import com.bytedance.awemeopen.export.api.utils.kts.gone
import com.bytedance.awemeopen.export.api.utils.kts.visible
import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimConfig
import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimationLottieView
import com.bytedance.awemeopen.infra.base.image.AoBitmapLoadCallback
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.bytedance.awemeopen.infra.util.IOUtils

open class SlidesDetailPhotoItemViewHolder(view: View, params: SlidesPhotosParams) :
    BaseSlidesPhotoItemViewHolder(view, params) {

    companion object {
        const val LOAD_IMAGE_ANIM_FILE_NAME = "aos_common_feed_photo_loading.json"
        const val TAG = "SlidesPhotoItem"
    }

    private val mImageIv = view.findViewById<AoImageView>(R.id.image_iv)
    private val loadingView = itemView.findViewById<AoAnimationLottieView>(R.id.loading_view)
    private val failView = itemView.findViewById<ImageView>(R.id.image_load_fail)

    init {
        // The container colour is applied only when skin mode is on in the config. Otherwise the
        // background stays as the layout sets it.
        if (params.config.adapterSkinMode) {
            itemView.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.aos_bg_container
                )
            )
        }
    }

    /**
     * Kept after bind so that getPhotoModel and resizeImageView can use the current item later.
     */
    private var photoModel: PhotoModel? = null

    private var mUrlModel: ImageUrlStruct? = null

    override fun onBind(data: PhotoModel, position: Int) {
        photoModel = data
        mUrlModel = data.urlStruct
        // This tag is the identity that the load callbacks in bindImage compare against.
        mImageIv.setTag(R.id.slides_photo_preview_id, mUrlModel)
        setLoadImageAnimation()
        // A null URL struct passes 0 for both height and width to resize.
        resize(mImageIv, mUrlModel?.height ?: 0, mUrlModel?.width ?: 0)
        bindImage(mContext, mUrlModel)
        // Touch events go to the shared touchInterceptor. Without one, false is returned and the
        // event is not consumed.
        getView().setOnTouchListener { v, event ->
            params.touchInterceptor?.onTouchEvent(event) ?: false
        }
    }

    override fun onUnBind() {
        super.onUnBind()
        failView.visibility = View.GONE
        hideLoadingAnimation(loadingView)
        // With the bitmap cleared, getBitmap returns null until a new image loads.
        mImageIv.setImageBitmap(null)
    }

    override fun getPhotoModel(): PhotoModel? {
        return photoModel
    }

    override fun getCurImageView(): ImageView {
        return mImageIv
    }

    override fun getBitmap(): Bitmap? {
        // Returns null unless the current drawable is a BitmapDrawable.
        return (mImageIv?.drawable as? BitmapDrawable)?.bitmap
    }

    override fun adapterSkinMode(skinMode: Boolean) {
        super.adapterSkinMode(skinMode)
        // With skin mode on, the inverse background colour is used. With it off, the container
        // colour is used, the same one init applies.
        if (skinMode) {
            itemView.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.aos_const_bg_inverse
                )
            )
        } else {
            itemView.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.aos_bg_container
                )
            )
        }
    }


    override fun resizeImageView() {
        // Does nothing before the first bind, while mUrlModel is still null.
        mUrlModel?.let {
            resize(mImageIv, it.height, it.width)
        }
    }

    private fun setLoadImageAnimation() {
        loadingView.setAnimationConfigAndStartLoad(
            AoAnimConfig(
                resMode = AoAnimConfig.ResMode.JSON_STRING,
                resId = IOUtils.fromInputStream(mContext.assets.open(LOAD_IMAGE_ANIM_FILE_NAME)),
                autoStart = false
            ) {
                // Repeats forever. Because autoStart is false, the animation does not start on its
                // own when it is configured.
                it.repeatCount = LottieDrawable.INFINITE
            }
        )
    }

    private fun bindImage(mContext: Context, imageUrlStruct: ImageUrlStruct?) {
        // With a null struct, no load starts and the loading and failure views are left untouched.
        imageUrlStruct ?: return
        failView.gone()
        showLoadingAnimation(loadingView)
        mImageIv.loadImage(
            AoLoadImageOptions(imageUrlStruct.urlList).apply {
                placeHolder(R.drawable.aos_common_feed_ic_video_loading_background)
                bitmapLoadCallback(object : AoBitmapLoadCallback {
                    override fun onSuccess() {
                        // The struct captured for this request is compared with the current tag
                        // using ==. A holder that has been rebound to another image therefore
                        // skips the update.
                        if (isBind() && mImageIv.getTag(R.id.slides_photo_preview_id) == imageUrlStruct) {
                            failView.gone()
                            hideLoadingAnimation(loadingView)
                        }
                    }

                    override fun onFail(e: Exception?) {
                        if (isBind() && mImageIv.getTag(R.id.slides_photo_preview_id) == imageUrlStruct) {
                            failView.visible()
                            hideLoadingAnimation(loadingView)
                        }
                    }
                })
            })
    }

}
