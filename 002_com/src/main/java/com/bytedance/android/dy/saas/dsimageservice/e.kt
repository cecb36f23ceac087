/*
 * Loads images with Glide from a d request: a prefetches, b shows the image in an ImageView and c
 * hands a Bitmap to a listener. Each path first calls glide(), which registers UrlsGlideModule's
 * components once per Glide instance. apply() then picks the source, placeholders, caching, decode
 * format and the transformation chain from transformations(). In b, a GIF result goes through
 * onGif, which wires the animation listener, starts or stops playback and passes the drawable on.
 */
package com.bytedance.android.dy.saas.dsimageservice

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bytedance.android.dy.saas.dsimageservice.transform.CenterCropTransformation
import com.bytedance.android.dy.saas.dsimageservice.transform.CircleCropTransformation
import com.bytedance.android.dy.saas.dsimageservice.transform.FitCenterTransformation
import com.bytedance.android.dy.saas.dsimageservice.transform.ResizeTransformation
import com.bytedance.android.dy.saas.dsimageservice.transform.RoundCornerTransformation
import com.bytedance.android.dy.saas.dsimageservice.transform.ViewFitCenterTransformation
import com.bytedance.android.dy.saas.imageservice.UrlsGlideModule
import com.bytedance.android.dy.saas.imageservice.model.UrlListModel
import com.bytedance.android.dy.saas.imageservice.transform.BlurTransformation

/** Image service entry: a = prefetch, b = load into the target view, c = load as a bitmap. */
object e {

    /** The Glide that the url-list loader of UrlsGlideModule was registered with. */
    private var registeredOn: Glide? = null

    /** Glide for the application, with UrlsGlideModule's loader (for url lists) registered once. */
    private fun glide(context: Context): RequestManager {
        // Uses the application context so every call reaches the one process-wide Glide.
        val glide = Glide.get(context.applicationContext)
        // Locked so two first loads on different threads cannot both register the components.
        synchronized(this) {
            // An identity check: a different Glide instance gets the components, while the same
            // instance is skipped so they are added only once.
            if (registeredOn !== glide) {
                UrlsGlideModule().registerComponents(context.applicationContext, glide, glide.registry)
                registeredOn = glide
            }
        }
        // Glide.with on the application context ties requests to the app's lifetime, not to an
        // activity's.
        return Glide.with(context.applicationContext)
    }

    /** Downloads and caches the image without showing it. */
    @JvmStatic
    fun a(context: Context, options: d) {
        // preload fetches into Glide's caches without any target.
        apply(context, glide(context).asDrawable(), options).preload()
    }

    /** Shows the image in options.targetView (an ImageView); without one it is only prefetched. */
    @JvmStatic
    fun b(context: Context, options: d) {
        // A missing or non-ImageView target turns the call into a prefetch.
        val view = options.targetView as? ImageView ?: return a(context, options)
        apply(context, glide(context).asDrawable(), options)
            .listener(object : RequestListener<Drawable> {
                // Returning false lets Glide handle the failure and show the error image.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) = false

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    if (resource is GifDrawable) {
                        onGif(resource, options)
                        // With autoplay off, the drawable is set directly and true is returned, so
                        // Glide's own target does not set it; Glide's ImageView target would start
                        // the animation.
                        if (!options.autoPlayAnimations) {
                            view.setImageDrawable(resource)
                            return true
                        }
                    }
                    // Returning false lets Glide put the drawable into the view as usual.
                    return false
                }
            })
            .into(view)
    }

    /** Loads the image as a bitmap and hands it to options.bitmapListener. */
    @JvmStatic
    fun c(context: Context, options: d) {
        // CustomTarget's default size is the original, so only the transformations change the
        // bitmap's size.
        apply(context, glide(context).asBitmap(), options)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    options.bitmapListener?.onSuccess(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    options.bitmapListener?.onFail()
                }

                // The bitmap is only handed out, so this target holds nothing to clear.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    private fun onGif(gif: GifDrawable, options: d) {
        // The callback is registered before start, so the listener hears the first start.
        options.animationListener?.let { listener ->
            gif.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationStart(drawable: Drawable?) = listener.onAnimationStart()
                override fun onAnimationEnd(drawable: Drawable?) = listener.onAnimationEnd()
            })
        }
        if (options.autoPlayAnimations) gif.start() else gif.stop()
        // The listener is called after playback has been set, so it gets a GIF already running or
        // stopped.
        options.animDrawableListener?.onAnimDrawableReady(gif)
    }

    private fun <T> apply(context: Context, builder: RequestBuilder<T>, options: d): RequestBuilder<T> {
        var request = when {
            // The first set source wins in this order. For example, url "" with a non-empty
            // urlList loads the list, because an empty url counts as unset.
            !options.url.isNullOrEmpty() -> builder.load(options.url)
            !options.urlList.isNullOrEmpty() -> builder.load(UrlListModel(options.urlList))
            options.uri != null -> builder.load(options.uri)
            // Uris are turned into strings so the same UrlListModel loader registered in glide()
            // handles them.
            !options.uriList.isNullOrEmpty() -> builder.load(UrlListModel(options.uriList.map { it.toString() }))
            options.file != null -> builder.load(options.file)
            // A drawableResId of 0 counts as unset.
            options.drawableResId != 0 -> builder.load(options.drawableResId)
            else -> builder.load(null as String?)
        }
        // A placeholder Drawable takes precedence over placeholderResId.
        request = if (options.placeholder != null) request.placeholder(options.placeholder) else request.placeholder(options.placeholderResId)
        if (options.errorResId != 0) request = request.error(options.errorResId)
        // memoryCache false becomes skipMemoryCache(true); the image is still loaded.
        request = request.skipMemoryCache(!options.memoryCache)
            .format(if (options.config == Bitmap.Config.ARGB_8888) DecodeFormat.PREFER_ARGB_8888 else DecodeFormat.PREFER_RGB_565)
        val transformations = transformations(context, options)
        // With no transformations the request is left as it is. Otherwise MultiTransformation
        // applies them in list order: scaling, then blur, then shape.
        return if (transformations.isEmpty()) request else request.transform(MultiTransformation(transformations))
    }

    private fun transformations(context: Context, options: d): List<Transformation<Bitmap>> {
        val list = mutableListOf<Transformation<Bitmap>>()
        // One scaling step at most. CENTER_INSIDE uses the view-aware fit only when there is a
        // targetView. Any other or null scale type resizes only when both sizes are positive:
        // 200×0 resizes nothing, because d clamps negative sizes to 0.
        when (options.scaleType) {
            ImageView.ScaleType.CENTER_CROP -> list.add(CenterCropTransformation(options))
            ImageView.ScaleType.FIT_CENTER -> list.add(FitCenterTransformation(options))
            ImageView.ScaleType.CENTER_INSIDE ->
                list.add(if (options.targetView != null) ViewFitCenterTransformation(options) else FitCenterTransformation(options))
            else -> if (options.resizeWidth > 0 && options.resizeHeight > 0) list.add(ResizeTransformation(options))
        }
        if (options.blur > 0) list.add(BlurTransformation(context, options.blur))
        // Round wins: isRound with radius 8 gives only the circle crop with its border.
        if (options.isRound) {
            list.add(CircleCropTransformation(options.borderWidth, options.borderColor))
        } else if (options.roundedCornerRadius > 0) {
            list.add(RoundCornerTransformation(options.roundedCornerRadius))
        }
        return list
    }
}
