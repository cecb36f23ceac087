/*
 * Works out slideshow timing and image view sizing for photo posts. The timing helpers branch on
 * AwemeUtils.isSinglePhoto: a single photo plays for its music duration, clamped to 5 to 30 s, and
 * several photos use a fixed 1800 ms. resize and resizeForPad take the parent size and the image
 * pixel size, pick a target size and an ImageView scale type, and write both into the view's
 * layoutParams. getPhotoContainerHeight scales the tallest image to screen width and clamps the
 * result between 16:9 and 4:3 of that width. No function keeps state between calls.
 */
package com.bytedance.awemeopen.apps.framework.utils

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.ScaleType
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.ScaleType.AUTO_MODE
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.ScaleType.CENTER_CROP
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.ScaleType.FIT_CENTER
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.ImageUrlStruct
import com.bytedance.awemeopen.bizmodels.user.AwemeUtils

object SlidesUtils {

    const val TAG = "SlidesUtils"

    /**  图文视频多图轮播的默认轮播时长 1.8s  */
    const val DEFAULT_SLIDES_PHOTOS_PLAY_DURATION: Long = 1800

    /**  视图快速滚动的默认时长  */
    const val SLIDES_PHOTOS_VIEW_DEFAULT_FAST_SCROLL_TIME = 1000
    /**
     * Width-to-height ratio of 9/16, which getPhotoResizeRadio returns for posts that are not a
     * single photo.
     */
    const val SLIDES_RATIO = 0.5625f
    const val SINGLE_PHOTO_RATIO = 0.5507394f

    fun getPhotoResizeRadio(aweme: Aweme?): Float {
        return if (AwemeUtils.isSinglePhoto(aweme)) {
            SINGLE_PHOTO_RATIO
        } else {
            SLIDES_RATIO
        }
    }

    /**
     * Music duration is in seconds: 3 s gives 3000, raised to 5000; 40 s is cut to 30000; missing
     * music counts as 0, so it plays for 5000 ms.
     */
    fun getSlidesPhotosPlayDuration(aweme: Aweme?): Long {
        // 单图按音乐时长播放，限制在 5s~30s
        return if (AwemeUtils.isSinglePhoto(aweme)) {
            ((aweme?.music?.duration ?: 0) * 1000L).coerceIn(5000, 30000)
        } else {
            DEFAULT_SLIDES_PHOTOS_PLAY_DURATION
        }
    }

    /**
     * 控制图文视频的轮播时长
     * 默认轮播速度 1.8s
     */
    fun getMultiSlidesStoryPhotosPlayDuration(aweme: Aweme?): Long {
        // A single photo goes through the music-based duration; anything else uses the fixed 1800
        // ms.
        return if (AwemeUtils.isSinglePhoto(aweme)) {
            getSlidesPhotosPlayDuration(aweme)
        } else {
            DEFAULT_SLIDES_PHOTOS_PLAY_DURATION
        }
    }

    /**
     * 按图片比例计算 view 的宽高和 scaleType，图片尺寸无效时铺满父布局并返回 false
     */
    fun resize(
        view: View, height: Int, width: Int, imgHeight: Int, imgWidth: Int,
        cardShowType: Int = 0, ratio: Float,
        scaleType: ScaleType
    ): Boolean {
        // Rejecting non-positive image sizes keeps resizeRatio finite, so width / resizeRatio
        // below cannot divide by zero.
        if (imgHeight <= 0 || imgWidth <= 0 || width <= 0) {
            view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Assigning layoutParams back to the view makes it request a new layout, so the
            // changed fields take effect.
            view.layoutParams = view.layoutParams
            if (view is ImageView) {
                view.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            return false
        }
        var imageHeight: Int = height
        var imageWidth: Int = width
        // Image aspect as width over height; a 1080x1920 image gives 0.5625.
        val resizeRatio = imgWidth * 1f / (imgHeight * 1f)

        var imageScaleType = ImageView.ScaleType.CENTER_CROP
        // Every listed mode overwrites imageHeight and imageWidth; only the else branch keeps the passed height and
        // width.
        val resizeImage = { defaultHeight: Int, defaultWidth: Int, sType: ScaleType ->
            imageHeight = defaultHeight
            imageWidth = defaultWidth
            imageScaleType = when (sType) {
                AUTO_MODE -> {
                    imageWidth = width
                    imageHeight = height
                    // Example with a 1080 wide, 1920 high parent, ratio 0.5625 and a 1080x720
                    // image: resizeRatio 1.5 is larger, so height becomes 1080 / 1.5 = 720, then
                    // rises to 1920 unless cardShowType is 1.
                    if (resizeRatio > ratio) {
                        // 以宽为基准，如果不够则直接拉伸到宽度，图片超出高度也不裁剪
                        imageWidth = width
                        imageHeight = (width / resizeRatio).toInt()
                        if (cardShowType != 1 && imageHeight <= height) {
                            imageHeight = height
                        }
                        ImageView.ScaleType.FIT_CENTER
                    } else {
                        // 以高度为基准，宽度不足时铺满并裁剪
                        imageHeight = height
                        // Example with a 720x1920 image: resizeRatio 0.375, so width = 1920 *
                        // 0.375 = 720, raised to 1080; width never ends below the parent width
                        // here.
                        imageWidth = (height * resizeRatio).toInt()
                        if (imageWidth <= width) {
                            imageWidth = width
                        }
                        ImageView.ScaleType.CENTER_CROP
                    }
                }
                FIT_CENTER -> {
                    imageHeight = height
                    imageWidth = width
                    ImageView.ScaleType.FIT_CENTER
                }
                CENTER_CROP -> {
                    imageHeight = height
                    imageWidth = width
                    ImageView.ScaleType.CENTER_CROP
                }
                else -> ImageView.ScaleType.CENTER_CROP
            }
        }
        // Called once with the parent size; the scale-type branches then replace these starting
        // values.
        resizeImage(height, width, scaleType)
        Log.d(
            TAG,
            "resize height:$height width:$width imgHeight:$imgHeight imgWidth:$imgWidth imageHeight:$imageHeight imageWidth:$imageWidth scaleType:$imageScaleType"
        )
        if (view is ImageView) {
            view.scaleType = imageScaleType
        }
        // The scale type is set before the size is written and the layout is requested.
        view.layoutParams.height = imageHeight
        view.layoutParams.width = imageWidth
        view.layoutParams = view.layoutParams
        return true
    }

    fun resizeForPad(
        view: View, height: Int, width: Int, imgHeight: Int, imgWidth: Int,
        cardShowType: Int = 0, ratio: Float,
        scaleType: ScaleType,
        deviceType: Int
    ): Boolean {
        // Same guard as in resize; the view fills its parent and false tells the caller no
        // image-based size was used.
        if (imgHeight <= 0 || imgWidth <= 0 || width <= 0) {
            view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = view.layoutParams
            if (view is ImageView) {
                view.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            return false
        }
        var imageHeight: Int = height
        var imageWidth: Int = width
        val resizeRatio = imgWidth * 1f / (imgHeight * 1f)

        var imageScaleType = ImageView.ScaleType.CENTER_CROP
        val resizeImage = { defaultHeight: Int, defaultWidth: Int, sType: ScaleType ->
            imageHeight = defaultHeight
            imageWidth = defaultWidth
            imageScaleType = when (sType) {
                AUTO_MODE -> {
                    imageWidth = width
                    imageHeight = height
                    // 处于平板地区
                    if (deviceType == 1) {
                        // Example with a 1600 wide, 1000 high parent and a 1920x1080 image: width
                        // = 1000 * 1.78 = 1777, capped to 1600 unless cardShowType is 1.
                        if (resizeRatio > ratio) {
                            imageWidth = (height * resizeRatio).toInt()
                            if (cardShowType != 1 && imageWidth > width) {
                                imageWidth = width
                            }
                            ImageView.ScaleType.FIT_CENTER
                        } else {
                            imageHeight = (width / resizeRatio).toInt()
                            if (imageHeight <= height) {
                                imageHeight = height
                            }
                            ImageView.ScaleType.FIT_CENTER
                        }
                    } else {
                        // For other device types both dimensions are capped at the parent size. A
                        // 1:1 image in a 1080x1920 parent gets width 1920, capped to 1080, and
                        // uses CENTER_CROP.
                        if (resizeRatio > ratio) {
                            // 以宽为基准
                            imageWidth = (height * resizeRatio).toInt()
                            imageWidth = if (imageWidth > width) width else imageWidth
                            ImageView.ScaleType.CENTER_CROP
                        } else {
                            // 以高度为基准拉伸
                            imageHeight = (width / resizeRatio).toInt()
                            // A tall image keeps its computed height only while that height is no
                            // more than the parent height, and is shown with FIT_CENTER.
                            imageHeight = if (imageHeight > height) height else imageHeight
                            ImageView.ScaleType.FIT_CENTER
                        }
                    }
                }
                FIT_CENTER -> {
                    imageHeight = height
                    imageWidth = width
                    ImageView.ScaleType.FIT_CENTER
                }
                CENTER_CROP -> {
                    imageHeight = height
                    imageWidth = width
                    ImageView.ScaleType.CENTER_CROP
                }
                else -> ImageView.ScaleType.CENTER_CROP
            }
        }
        resizeImage(height, width, scaleType)
        Log.d(
            TAG,
            "resizeForPad height:$height width:$width imgHeight:$imgHeight imgWidth:$imgWidth imageHeight:$imageHeight imageWidth:$imageWidth scaleType:$imageScaleType"
        )
        if (view is ImageView) {
            view.scaleType = imageScaleType
        }
        view.layoutParams.height = imageHeight
        view.layoutParams.width = imageWidth
        view.layoutParams = view.layoutParams
        return true
    }

    /**
     * 单图轮播进度动画的刷新间隔
     */
    fun getSlidesPhotosProgressAnimationInterval(aweme: Aweme?): Long {
        // 1800 / 6 gives 300 ms for every post, because aweme is not read.
        return (DEFAULT_SLIDES_PHOTOS_PLAY_DURATION / 6).toLong()
    }

    fun getPhotoContainerHeight(context: Context, aweme: Aweme?): Float {
        // 最大高度限制在 4:3 内
        val maxHeight = getMaxPhotoContainerHeight(context, aweme)
        // maxHeight is 0 when there are no images or every image has a zero side, and then the 4:3
        // cap applies. On a 1080 px wide screen, heights are clamped between 607.5 and 1440.
        if (maxHeight == 0f || maxHeight > getDefaultMaxPhotoContainerHeight(context)) {
            return getDefaultMaxPhotoContainerHeight(context)
        }
        // 最小高度限制在 16：9 内
        return if (maxHeight < getDefaultMinPhotoContainerHeight(context)) {
            getDefaultMinPhotoContainerHeight(context)
        } else maxHeight
    }

    /**
     * 遍历图片中最高的一张，作为容器最大高度
     */
    private fun getMaxPhotoContainerHeight(context: Context, aweme: Aweme?): Float {
        var height = 0
        // A null or empty image list returns 0, which getPhotoContainerHeight treats as "use the
        // default maximum".
        if ((aweme?.images?.size ?: 0) > 0) {
            aweme?.images?.forEach {
                val modHeight = transformPhotoHeight(context, it)
                height = if (modHeight > height) modHeight else height
            }
            return height.toFloat()
        }
        return 0f
    }

    /**
     * 按屏幕宽度等比换算图片高度，宽或高为 0 时返回 0
     */
    private fun transformPhotoHeight(context: Context, struct: ImageUrlStruct): Int {
        // Returns 0 when either side is zero. Otherwise it uses integer division: a 1000x1500
        // image on a 1080 px screen gives 1500 * 1080 / 1000 = 1620.
        if (struct.width * struct.height == 0) return 0
        return struct.height * ScreenUtils.getScreenWidth(context) / struct.width
    }

    /**
     * 默认的最大高度，使用 4：3
     */
    private fun getDefaultMaxPhotoContainerHeight(context: Context): Float {
        // Screen width times 4/3; a 1080 px screen gives 1440.
        return ScreenUtils.getScreenWidth(context).toFloat() * 4 / 3
    }

    /**
     * 默认的最小高度，使用 16：9
     */
    private fun getDefaultMinPhotoContainerHeight(context: Context): Float {
        // Screen width times 9/16; a 1080 px screen gives 607.5.
        return ScreenUtils.getScreenWidth(context).toFloat() * 9 / 16
    }
}
