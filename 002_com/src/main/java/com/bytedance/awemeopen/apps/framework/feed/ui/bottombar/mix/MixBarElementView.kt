/*
 * Builds the mix bar in code and keeps it in step with a MixBarModel. createView lays out a 40dp
 * horizontal row: icon, a fixed label, the mix name and an arrow. It assigns the lateinit view
 * fields as it goes. onCreate then registers model observers that write into those fields, so
 * createView must have run first or the observers throw on an uninitialized property. A click
 * anywhere on the root view is forwarded to the event's mixBarClick.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.bottombar.mix

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementView
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions
import com.bytedance.awemeopen.writtenlayout.IWrittenLayout
import kotlin.math.roundToInt

class MixBarElementView(
    context: Context,
    event: MixBarEvent,
    model: MixBarModel
) : BaseElementView<MixBarEvent, MixBarModel>(context, event, model) {

    /**
     * Starts with the fixed label built in createView and is overwritten by every value the mix
     * title observer delivers.
     */
    lateinit var title: TextView
    lateinit var textView: TextView
    lateinit var iconImageView: AoImageView

    override fun createView(parentView: ViewGroup): View {
        return object : IWrittenLayout(context) {
            override fun createView(): LinearLayout {
                return newLinearLayout(
                    LinearLayout.HORIZONTAL,
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40.dp()).apply {
                        setMargins(12.dp(), 0, 12.dp(), 12.dp())
                    }
                ) {
                    setBackgroundResource(R.drawable.aos_feed_mix_bar_bg)
                    gravity = Gravity.CENTER_VERTICAL

                    iconImageView = aoImageView(
                        wrapLparams().dpHeight(20f).dpWidth(20f).margins(12.dp(), 0, 0, 0)
                    ) {
                        setImageResource(R.drawable.aos_ic_mix_bar_icon)
                    }

                    title = textView(
                        wrapLparams().margins(4.dp(), 0, 0, 0)
                    ) {
                        // The label ends with a space, a middle dot and a space, so the name view
                        // that follows reads as a continuation of it.
                        text = "${resources.getText(R.string.aos_mix_feed)} \u00b7 "
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                        setTextColorResource(R.color.aos_uikit_t_primary_dark)
                    }
                    textView = textView(
                        wrapLparams().dpWidth(0f).margins(4.dp(), 0, 0, 0).weight(1f)
                    ) {
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                        setTextColorResource(R.color.aos_uikit_t_primary_dark)
                        ellipsize = TextUtils.TruncateAt.END
                        maxLines = 1
                    }
                    imageView(
                        wrapLparams().dpHeight(20f).dpWidth(10f).margins(0, 0, 12.dp(), 0)
                    ) {
                        setImageResource(R.drawable.aos_ic_mix_bar_arrow)
                    }
                }
            }
        }.view
    }

    override fun onCreate() {
        model.observeMixTitle {
            title.text = it
        }

        model.observeMixName {
            textView.text = it
        }

        model.observeMixIcon {
            // A null or empty URL list restores the bundled default icon, so a previously loaded
            // remote icon does not linger.
            if (it.isNullOrEmpty()) {
                iconImageView.setImageResource(R.drawable.aos_ic_mix_bar_icon)
            } else {
                iconImageView.loadImage(AoLoadImageOptions(it).apply {
                    autoPlayAnimations(true)
                })
            }
        }


        // Clicks go through DebounceOnClickListener, and only its doClick hook forwards to the
        // event.
        rootView.setOnClickListener(object : DebounceOnClickListener() {
            override fun doClick(view: View?) {
                event.mixBarClick()
            }
        })

    }
}

// Converts a dp value to pixels, rounded to the nearest integer.
private fun Int.dp(): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)
        .roundToInt()
