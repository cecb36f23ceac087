/*
 * Adapts the host's AoImageService calls onto the classes of the dsimageservice package. Each
 * load-type call wraps the caller's Context through ZeusTransformUtils with a fixed string. It
 * turns the AoImageOptions into a d built by convertImageOptions and hands both to a method of e.
 * When the options carry a targetView, loadImage and getBitmapFromUrl also register a block with
 * ViewDetachObserver that clears Glide's request for that view. The options object is shared with
 * three listener adapters, which read its callback fields only when they fire.
 */
package com.bytedance.awemeopen.awemesdk.ee.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bytedance.android.dy.saas.dsimageservice.a_2
import com.bytedance.android.dy.saas.dsimageservice.b_2
import com.bytedance.android.dy.saas.dsimageservice.c
import com.bytedance.android.dy.saas.dsimageservice.d
import com.bytedance.android.dy.saas.dsimageservice.e
import com.bytedance.awemeopen.infra.base.debug.AoDebug
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.servicesapi.image.AoImageOptions
import com.bytedance.awemeopen.servicesapi.image.AoImageService
import com.volcengine.zeus.transform.ZeusTransformUtils

class AoImageSaasServiceImpl: AoImageService {
    /**
     * Prefetch passes only the wrapped context and converted options to e.a; unlike the two load
     * methods, it registers no cleanup for targetView even when one is set.
     */
    override fun prefetchImage(context: Context, options: AoImageOptions) {
        e.a(ZeusTransformUtils.wrapperContextForParams(
            context, Context::class.java, "com.byted.saas.video"
        ) as Context, convertImageOptions(options));
    }

    override fun loadImage(context: Context, options: AoImageOptions) {
        e.b(ZeusTransformUtils.wrapperContextForParams(
            context, Context::class.java, "com.byted.saas.video"
        ) as Context, convertImageOptions(options))
        // The cleanup block is registered only when targetView is non-null; with no view the call
        // ends after e.b.
        options.targetView?.let { it ->
            ViewDetachObserver(it).runOnDetach {
                // This val shadows the outer context parameter and re-wraps the captured one; the
                // Glide call below uses only its applicationContext.
                val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context
                // Glide.with on an application context yields an application-scoped request
                // manager, so the clear does not depend on the lifecycle of the view's activity;
                // clear cancels any pending load for the view and frees what it held.
                Glide.with(
                    ZeusTransformUtils.preCheckCast(
                        ZeusTransformUtils.wrapperContext(context.applicationContext, "com.byted.saas.video"),
                        Context::class.java,
                        "com.byted.saas.video",
                    ) as Context
                ).clear(options.targetView)
                // Logging happens only in builds that AoDebug reports as debug or local test.
                if (AoDebug.isDebugOrLocalTest()) {
                    AoLogger.d("AoImageService", "onViewDetachedFromWindow:loadImage=====>${options.targetView}")
                }
            }
        }
    }

    override fun getBitmapFromUrl(context: Context, options: AoImageOptions) {
        e.c(ZeusTransformUtils.wrapperContextForParams(
            context, Context::class.java, "com.byted.saas.video"
        ) as Context, convertImageOptions(options))
        // Same detach cleanup as in loadImage, differing only in the log label.
        options.targetView?.let { it ->
            ViewDetachObserver(it).runOnDetach {
                val context = ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "com.byted.saas.video") as Context
                Glide.with(
                    ZeusTransformUtils.preCheckCast(
                        ZeusTransformUtils.wrapperContext(context.applicationContext, "com.byted.saas.video"),
                        Context::class.java,
                        "com.byted.saas.video",
                    ) as Context
                ).clear(options.targetView)
                if (AoDebug.isDebugOrLocalTest()) {
                    AoLogger.d("AoImageService", "onViewDetachedFromWindow:getBitmapFromUrl=====>${options.targetView}")
                }
            }
        }
    }

    /**
     * Copies every AoImageOptions field onto the builder returned by d.a() and builds it with
     * builder.a(). The setters that share a name are told apart by Kotlin overload resolution on
     * the argument type, so giving an options field another type can bind it to a different setter
     * without any compile error.
     */
    private fun convertImageOptions(options: AoImageOptions): d {
        val builder = d.a()
        builder.a(options.url)
        builder.a(options.file)
        builder.a(options.drawableResId)
        builder.a(options.uri)
        builder.b(options.urlList)
        builder.a(options.uriList)
        builder.a(options.targetView)
        // Listeners are wrapped, not copied: each adapter captures options and reads its listener
        // field when called, so a listener assigned to options after this call is still reached,
        // and a null one makes the callback do nothing.
        builder.a(
            ZeusTransformUtils.preCheckCast(
                bitmapListener(options),
                b_2::class.java,
                "com.byted.saas.video",
            ) as b_2
        )
        builder.a(options.placeholder)
        builder.b(options.placeholderResId)
        builder.c(options.errorResId)
        builder.a(options.scaleType)
        builder.d(options.targetWidth)
        builder.e(options.targetHeight)
        builder.a(options.config)
        builder.f(options.blur)
        builder.a(options.isRound)
        builder.g(options.roundedCornerRadius)
        builder.h(options.borderWidth)
        builder.i(options.borderColor)
        builder.b(options.autoPlayAnimations)
        builder.a(
            ZeusTransformUtils.preCheckCast(
                animDrawableListener(options),
                a_2::class.java,
                "com.byted.saas.video",
            ) as a_2
        )
        builder.a(
            ZeusTransformUtils.preCheckCast(
                animationListener(options),
                c::class.java,
                "com.byted.saas.video",
            ) as c
        )
        builder.c(options.memoryCache)
        return builder.a()
    }

    /** Hands the loaded bitmap, or the failure, to options.bitmapReadyListener when it is set. */
    private fun bitmapListener(options: AoImageOptions): b_2 = object : b_2 {
        override fun onSuccess(resource: Bitmap) {
            options.bitmapReadyListener?.onSuccess(resource)
        }

        override fun onFail() {
            options.bitmapReadyListener?.onFail()
        }
    }

    /** Hands the animated drawable to options.animDrawableReadyListener when it is set. */
    private fun animDrawableListener(options: AoImageOptions): a_2 = object : a_2 {
        override fun onAnimDrawableReady(drawable: Drawable) {
            options.animDrawableReadyListener?.onAnimDrawableReady(drawable)
        }
    }

    /** Hands animation start and end to options.aoServiceApiAnimationListener when it is set. */
    private fun animationListener(options: AoImageOptions): c = object : c {
        override fun onAnimationStart() {
            options.aoServiceApiAnimationListener?.onAnimationStart()
        }

        override fun onAnimationEnd() {
            options.aoServiceApiAnimationListener?.onAnimationEnd()
        }
    }

    override fun preload(context: Context) {
    }

    override fun startImagePreviewActivity(
        activity: Activity,
        mode: String?,
        urlList: MutableList<String>?,
        position: Int
    ): Boolean {
        ZeusTransformUtils.wrapperContextForParams(
            activity, Activity::class.java, "com.byted.saas.video"
        )
        ZeusTransformUtils.wrapperContextForParams(
            urlList, List::class.java, "com.byted.saas.video"
        )
        return false
    }
}
