/*
 * Loads an image into an ImageView through Glide, building the whole request from an ImageRequest.
 * load picks one source from the request, sets placeholders and the error drawable, and chains the
 * optional size, scale-type, blur, shape and RGB_565 transformations into one MultiTransformation.
 * It also decides whether the memory cache is used. The request goes to DrawableViewTarget, which
 * shrinks the size Glide asks for, shows the drawable, passes GIF drawables to
 * options.transformation and reports the outcome to options.listener. Nothing is kept between
 * calls, since every input arrives in the ImageRequest.
 */
package com.bytedance.android.dy.saas.imageservice

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bytedance.android.dy.saas.imageservice.model.UrlListModel
import com.bytedance.android.dy.saas.imageservice.transform.BlurTransformation
import com.bytedance.android.dy.saas.imageservice.transform.CenterCropTransform
import com.bytedance.android.dy.saas.imageservice.transform.CircleCropTransform
import com.bytedance.android.dy.saas.imageservice.transform.Color565Transformation
import com.bytedance.android.dy.saas.imageservice.transform.FitCenterTransform
import com.bytedance.android.dy.saas.imageservice.transform.ResizeTransform
import com.bytedance.android.dy.saas.imageservice.transform.RoundCornerTransform
import com.bytedance.android.dy.saas.imageservice.transform.ViewFitCenterTransform
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * Keeps no state between calls; each load call builds and starts a new Glide request.
 */
object ImageLoader {
    private val TAG = ImageLoader::class.simpleName

    /**
     * The request's view must be an ImageView; otherwise nothing is loaded and the listener is
     * never called.
     */
    @JvmStatic
    fun load(context: Context, options: ImageRequest) {
        val wrappedContext: Context = ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java,
            "com.byted.saas.video"
        ) as Context
        // The Glide request manager comes from the application context of the wrapped context,
        // after it passes through ZeusTransformUtils.
        val glide = Glide.with(
            ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(
                    wrappedContext.applicationContext,
                    "com.byted.saas.video"
                ), Context::class.java, "com.byted.saas.video"
            ) as Context
        )
        // Only one source is used, checked in this order: uri, uris, url, urls, file, then a
        // non-zero priority. If several are set, the earliest wins; for example, with both uri and
        // url set, only uri is loaded.
        val builder: RequestBuilder<Drawable> = if (options.uri != null) {
            glide.load(options.uri)
        } else if (options.uris != null) {
            // The uri list is turned into strings so it can use the same UrlListModel as the urls
            // list.
            val urlStringList = ZeusTransformUtils.preCheckCast(
                options.uris.map { it.toString() },
                List::class.java,
                "com.byted.saas.video"
            ) as List<String>
            glide.load(UrlListModel(urlStringList))
        } else if (options.url != null) {
            glide.load(options.url)
        } else if (options.urls != null) {
            val urlList: List<String> = options.urls
            glide.load(UrlListModel(urlList))
        } else if (options.file != null) {
            glide.load(options.file)
        } else if (options.priority != 0) {
            glide.load(options.priority)
        } else {
            // When no source is set, an empty string is used as the model.
            glide.load("")
        }
        applyPlaceholders(builder, options)
        // This is null when no transformation applies; then transform is not called and the
        // builder is used as it is.
        val transformation = buildTransformation(wrappedContext, options)
        var finalBuilder = if (transformation != null) {
            ZeusTransformUtils.preCheckCast(
                builder.transform(transformation),
                RequestBuilder::class.java,
                "com.byted.saas.video"
            ) as RequestBuilder<Drawable>
        } else builder
        // The memory cache is skipped unless isFadeIn is true, while the disk cache flag goes to
        // the target below.
        finalBuilder = ZeusTransformUtils.preCheckCast(
            finalBuilder.skipMemoryCache(!options.isFadeIn),
            RequestBuilder::class.java,
            "com.byted.saas.video"
        ) as RequestBuilder<Drawable>
        val targetView: View? = options.view
        // A null view, or a view that is not an ImageView, goes to the else branch, where no
        // request is started and no callback fires.
        if (ZeusTransformUtils.instanceOf(targetView, ImageView::class.java)) {
            val imageView = ZeusTransformUtils.preCheckCast(targetView, ImageView::class.java, "com.byted.saas.video") as ImageView
            // The same view is passed both as a plain View and as the cast ImageView. The target
            // also keeps the request so its callbacks can reach listener, rotation and
            // transformation.
            finalBuilder.into(
                ZeusTransformUtils.preCheckCast(
                    DrawableViewTarget(
                        targetView,
                        imageView,
                        options.isDiskCache,
                        options
                    ), Target::class.java, "com.byted.saas.video"
                ) as Target<Drawable>
            )
        } else {
            try {
                throw ZeusTransformUtils.preCheckCast(
                    Exception("There needs an ImageView"),
                    Throwable::class.java,
                    "com.byted.saas.video"
                ) as Throwable
            } catch (ignored: Exception) {
                // Without an ImageView there is nothing to load into; the error is swallowed.
            }

        }
    }

    /**
     * The resource placeholder is applied before the Drawable placeholder, so when both are set
     * the Drawable one is the later call. The error resource is set only when it is non-zero.
     */
    private fun applyPlaceholders(builder: RequestBuilder<Drawable>, options: ImageRequest): RequestBuilder<Drawable> {
        var b = builder
        if (options.placeholderResId != 0) {
            b = ZeusTransformUtils.preCheckCast(b.placeholder(options.placeholderResId), RequestBuilder::class.java, "com.byted.saas.video") as RequestBuilder<Drawable>
        }
        if (options.placeholder != null) {
            b = ZeusTransformUtils.preCheckCast(b.placeholder(options.placeholder), RequestBuilder::class.java, "com.byted.saas.video") as RequestBuilder<Drawable>
        }
        if (options.errorResId != 0) {
            b = ZeusTransformUtils.preCheckCast(b.error(options.errorResId), RequestBuilder::class.java, "com.byted.saas.video") as RequestBuilder<Drawable>
        }
        return b
    }

    /**
     * Collects the five optional transformations in a fixed order and drops the nulls.
     * MultiTransformation applies them in list order, so resizing and scaling run before blur,
     * shape and colour conversion.
     */
    private fun buildTransformation(context: Context, options: ImageRequest): Transformation<Bitmap>? {
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context
        val transformations = listOf(
            buildSizeTransformation(
                options
            ),
            buildScaleTypeTransformation(
                options
            ),
            buildBlurTransformation(wrappedContext, options),
            buildShapeTransformation(options),
            buildRgbTransformation(options)
        ).filterNotNull()
        // Returning null instead of an empty MultiTransformation lets load skip transform
        // entirely.
        if (transformations.isEmpty()) return null
        return ZeusTransformUtils.preCheckCast(
            MultiTransformation(
                ZeusTransformUtils.preCheckCast(transformations, Collection::class.java, "com.byted.saas.video") as Collection<Transformation<Bitmap>>
            ), Transformation::class.java, "com.byted.saas.video"
        ) as Transformation<Bitmap>
    }

    /**
     * Resizing needs both override sizes to be positive; a width of 300 with a height of 0 gives
     * no resize. ResizeTransform reads its sizes from the whole request.
     */
    private fun buildSizeTransformation(options: ImageRequest): Transformation<Bitmap>? {
        val w = options.overrideWidth
        val h = options.overrideHeight
        return if (w > 0 && h > 0) ZeusTransformUtils.preCheckCast(
            ResizeTransform(
                options
            ), Transformation::class.java, "com.byted.saas.video"
        ) as Transformation<Bitmap> else null
    }

    /**
     * Only FIT_CENTER, CENTER_CROP and CENTER_INSIDE map to a transformation, and CENTER_INSIDE
     * uses ViewFitCenterTransform. Any other scale type, or null, adds nothing.
     */
    private fun buildScaleTypeTransformation(options: ImageRequest): Transformation<Bitmap>? {
        return when (options.scaleType) {
            ImageView.ScaleType.FIT_CENTER -> ZeusTransformUtils.preCheckCast(
                FitCenterTransform(
                    options
                ), Transformation::class.java, "com.byted.saas.video"
            ) as Transformation<Bitmap>
            ImageView.ScaleType.CENTER_CROP -> ZeusTransformUtils.preCheckCast(
                CenterCropTransform(
                    options
                ), Transformation::class.java, "com.byted.saas.video"
            ) as Transformation<Bitmap>
            ImageView.ScaleType.CENTER_INSIDE -> ZeusTransformUtils.preCheckCast(
                ViewFitCenterTransform(
                    options
                ), Transformation::class.java, "com.byted.saas.video"
            ) as Transformation<Bitmap>
            else -> null
        }
    }

    /**
     * The blur radius is read from options.rotation, and zero or a negative value means no blur.
     * For example, 30 becomes 25 while 10 stays 10.
     */
    private fun buildBlurTransformation(context: Context, options: ImageRequest): Transformation<Bitmap>? {
        val wrappedContext = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context
        val radius = options.rotation
        if (radius <= 0) return null
        // The blur radius is capped at 25.
        val clamped = if (radius >= 25) 25 else radius
        return ZeusTransformUtils.preCheckCast(
            BlurTransformation(
                ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(
                        wrappedContext.applicationContext,
                        "com.byted.saas.video"
                    ), Context::class.java, "com.byted.saas.video"
                ) as Context, clamped
            ), Transformation::class.java, "com.byted.saas.video"
        ) as Transformation<Bitmap>
    }

    /**
     * Circle cropping, chosen by isNoCache, takes precedence over rounded corners. Otherwise a
     * positive mode gives RoundCornerTransform(mode), and zero or less gives null.
     */
    private fun buildShapeTransformation(options: ImageRequest): Transformation<Bitmap>? {
        return if (options.isNoCache) {
            ZeusTransformUtils.preCheckCast(
                CircleCropTransform(
                    options.sampleSize,
                    options.duration
                ), Transformation::class.java, "com.byted.saas.video"
            ) as Transformation<Bitmap>
        } else {
            ZeusTransformUtils.preCheckCast(
                if (options.mode > 0) RoundCornerTransform(
                    options.mode
                ) else null, Transformation::class.java, "com.byted.saas.video"
            ) as Transformation<Bitmap>?
        }
    }

    /**
     * The RGB_565 conversion is added only when bitmapConfig is RGB_565 and isCacheable is also
     * true.
     */
    private fun buildRgbTransformation(options: ImageRequest): Transformation<Bitmap>? {
        return if (options.bitmapConfig == Bitmap.Config.RGB_565 && options.isCacheable) ZeusTransformUtils.preCheckCast(
            Color565Transformation(), Transformation::class.java, "com.byted.saas.video"
        ) as Transformation<Bitmap> else null
    }

    /**
     * Glide target that shows the drawable in the ImageView through ImageViewTargetBase and
     * forwards results to the request's listener and animatable callback.
     */
    class DrawableViewTarget(
        private val view: View?,
        imageView: ImageView,
        isDiskCache: Boolean,
        private val options: ImageRequest
    ) : ImageViewTargetBase(imageView, isDiskCache) {

        /**
         * Receives the resource to show, treats it as a nullable Drawable and hands it to
         * applyDrawable.
         */
        override fun setResource(resource: Any?) {
            val wrappedResource = ZeusTransformUtils.preCheckCast(resource, Drawable::class.java, "com.byted.saas.video") as Drawable?
            applyDrawable(wrappedResource)
        }

        /**
         * Sends the finished resource through onDrawableReady, so the base class handles it before
         * the listener's onSuccess runs.
         */
        override fun onResourceReady(resource: Any?, transition: Transition<*>?) {
            val wrappedTransition = ZeusTransformUtils.wrapperContextForParams(transition, Transition::class.java, "com.byted.saas.video") as Transition<in Drawable>?
            val wrappedResource = ZeusTransformUtils.preCheckCast(resource, Drawable::class.java, "com.byted.saas.video") as Drawable
            onDrawableReady(
                wrappedResource,
                wrappedTransition
            )
        }

        /**
         * Wraps Glide's size callback so the requested decode size is reduced before Glide
         * receives it.
         */
        override fun getSize(callback: SizeReadyCallback) {
            val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(callback, SizeReadyCallback::class.java, "com.byted.saas.video") as SizeReadyCallback
            super.getSize(ZeusTransformUtils.preCheckCast(object :
                SizeReadyCallback {
                override fun onSizeReady(width: Int, height: Int) {
                    // A zero or negative width or height is passed on unchanged.
                    if (width > 0 && height > 0) {
                        // When blur is requested, the size is quartered first and then capped. For
                        // example, a 1080 x 1920 view becomes 270 x 480, with area 129600, which
                        // is under the cap and stays as it is.
                        val size = if (options.rotation > 0) computeScaledSize(
                            width / 4,
                            height / 4
                        ) else computeScaledSize(width, height)
                        wrappedCallback.onSizeReady(
                            (ZeusTransformUtils.preCheckCast(size.first, Number::class.java, "com.byted.saas.video") as Number).toInt(),
                            (ZeusTransformUtils.preCheckCast(size.second, Number::class.java, "com.byted.saas.video") as Number).toInt()
                        )
                    } else {
                        wrappedCallback.onSizeReady(width, height)
                    }
                }
            }, SizeReadyCallback::class.java, "com.byted.saas.video") as SizeReadyCallback)
        }

        /**
         * The base class handles the error drawable first. The listener then gets a generic
         * RuntimeException, not the cause of the failure.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            options.listener?.onFailure(
                ZeusTransformUtils.preCheckCast(
                    RuntimeException("load failed"), Exception::class.java, "com.byted.saas.video"
                ) as Exception
            )

        }

        /**
         * The base class applies the drawable and transition before onSuccess, so the listener
         * runs only after the image has been handed to the view.
         */
        fun onDrawableReady(drawable: Drawable, glideAnimation: Transition<in Drawable>?) {
            val wrappedGlideAnimation = ZeusTransformUtils.wrapperContextForParams(glideAnimation, Transition::class.java, "com.byted.saas.video") as Transition<in Drawable>?
            super.onResourceReady(drawable, wrappedGlideAnimation)
            options.listener?.onSuccess()
        }

        /**
         * Sets the drawable, then, for a GifDrawable only, passes it as an Animatable to
         * options.transformation if that is not null.
         */
        fun applyDrawable(drawable: Drawable?) {
            setDrawable(drawable)
            if (ZeusTransformUtils.instanceOf(drawable, GifDrawable::class.java)) {
                options.transformation?.onAnimatableReady(
                    ZeusTransformUtils.preCheckCast(drawable, Animatable::class.java, "com.byted.saas.video") as Animatable
                )
            }
        }
    }

    // Scales the size down so that its area stays within 512 x 512 pixels.
    private fun computeScaledSize(w: Int, h: Int): Pair<Int, Int> {
        var width = w
        var height = h
        val area = width * height
        val target = 512 * 512
        if (area > target) {
            // Both sides are divided by the square root of the area over 262144. For example, 1080
            // x 1920 has area 2073600, which gives a ratio of 2.8125 and, after rounding up, 384 x
            // 683.
            val ratio = Math.sqrt(area.toDouble() / target)
            width = Math.ceil(width / ratio).toInt()
            height = Math.ceil(height / ratio).toInt()
        }
        return Pair(width, height)
    }


}
