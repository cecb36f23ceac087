/*
 * Builds and drives the row that shows the music title: a 16dp icon followed by a scrolling
 * MarqueeView. createView assembles the row through an IWrittenLayout and keeps a reference to the
 * marquee. onCreate subscribes to the model, so title changes set the marquee text and the marquee
 * flag starts or stops scrolling. The model is written only by MusicTitleElement, so this view
 * just reacts to it.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.music.title

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.base.view.MarqueeView
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementView
import com.bytedance.awemeopen.writtenlayout.IWrittenLayout
import com.volcengine.zeus.transform.ZeusTransformUtils
import com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContext

import kotlin.math.roundToInt

class MusicTitleElementView(context: Context, event: MusicTitleEvent, model: MusicTitleModel) :
    BaseElementView<MusicTitleEvent, MusicTitleModel>(
        context = ZeusTransformUtils.wrapperContextForParams(
            context,
            Context::class.java, "com.byted.saas.video"
        ) as Context, event, model
    ) {


    /**
     * This is assigned only inside createView. Both observers read it, so a value must not reach
     * them before createView has run, or the lateinit access throws.
     */
    private lateinit var marqueeView: MarqueeView
    override fun onCreate() {
        // A true value starts scrolling and false stops it; MusicTitleElement sends these on
        // attach and detach.
        model.observeMarquee(Observer {
            if (it) {
                marqueeView.startMarquee()
            } else {
                marqueeView.stopMarquee()
            }
        })

        // Each new title replaces the marquee text directly.
        model.observeMusicTitle(Observer {
            marqueeView.text = it
        })
    }

    override fun createView(parentView: ViewGroup): View {
        // The anonymous IWrittenLayout exists only to build the view tree; its view property is
        // what gets returned.
        return object : IWrittenLayout(
            wrapperContext(
                context,
                "com.byted.saas.video"
            ) as Context?
        ) {
            override fun createView(): LinearLayout {
                return newLinearLayout(
                    LinearLayout.HORIZONTAL,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // The 6dp top margin is converted with the system display metrics rather
                        // than the context's resources. At density 2.0 it becomes 12px.
                        setMargins(
                            0,
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 6f,
                                Resources.getSystem().displayMetrics
                            ).roundToInt(),
                            0,
                            0
                        )
                    }
                ) {
                    gravity = Gravity.CENTER_VERTICAL
                    // The 16x16dp icon gets one -1dp margin, converted and rounded. At density 3.0
                    // that is -3px.
                    imageView(
                        this, margins(dpWidth(dpHeight(wrapLparams(this), 16f), 16f),
                            0,
                            0,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                -1f,
                                Resources.getSystem().displayMetrics).roundToInt(),
                            0
                        )
                    ) {
                        // mapRes resolves the drawable id through ZeusTransformUtils by type and
                        // name.
                        setBackgroundResource(ZeusTransformUtils.mapRes(R.drawable.aos_ic_douyin,"drawable","aos_ic_douyin"))
                    }
                    // The marquee is 183dp wide with wrapped height. The returned view is stored
                    // so the observers can reach it.
                    marqueeView = add(
                        this,
                        MarqueeView(wrapperContext(this.context,"com.byted.saas.video") as Context?), dpWidth(wrapLparams(this), 183f)
                    ) {
                        // Speed is 25dp expressed in pixels, so it scales with screen density.
                        setSpeed(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f,
                                Resources.getSystem().displayMetrics).roundToInt()
                        )
                        // Text color and shadow color are both resolved through mapRes before
                        // being read from resources.
                        setTextColor(resources.getColor(ZeusTransformUtils.mapRes(R.color.aos_const_text_inverse, "color", "aos_const_text_inverse")))
                        setTextShadow(resources.getColor(ZeusTransformUtils.mapRes(R.color.aos_sd_tertiary, "color", "aos_sd_tertiary")))
                        // The 15dp size is passed as rounded pixels. At density 2.625 that is
                        // 39.375, which rounds to 39.
                        setTextSize(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f,
                                Resources.getSystem().displayMetrics).roundToInt()
                        )
                    }
                }
            }
        }.view
    }
}
