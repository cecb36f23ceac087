/*
 * Turns nested lambdas into real views. Container builders create the group, apply any layout
 * params, then run the init block. The ViewGroup extensions create a child, attach it to the
 * receiver, run its init and return it. The layout-param helpers convert dp to pixels through the
 * context's display metrics and return the same params, so calls can be chained.
 */
package com.bytedance.awemeopen.writtenlayout

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.bytedance.awemeopen.infra.base.image.AoImageView
import kotlin.math.roundToInt

/**
 * Builds a view tree in code instead of inflating XML. Subclasses describe the tree in
 * [createView] with the small DSL below; [view] builds it once, on first access.
 */
abstract class IWrittenLayout(context: Context?) {
    /**
     * A null context fails here at construction, with IllegalArgumentException, rather than later
     * inside a builder.
     */
    protected val context: Context = requireNotNull(context) { "IWrittenLayout needs a context" }

    /**
     * Uses lazy in its default synchronized mode, so concurrent first reads still call createView
     * once. createView must not read view itself, or the initializer recurses.
     */
    val view: View by lazy { createView() }

    abstract fun createView(): View

    fun newLinearLayout(orientation: Int, lparams: ViewGroup.LayoutParams?, init: LinearLayout.() -> Unit): LinearLayout =
        LinearLayout(context).apply {
            this.orientation = orientation
            // Params are set before init runs, so init can read or adjust them.
            lparams?.let { layoutParams = it }
            init()
        }

    fun newFrameLayout(lparams: ViewGroup.LayoutParams?, init: FrameLayout.() -> Unit): FrameLayout =
        FrameLayout(context).apply {
            lparams?.let { layoutParams = it }
            init()
        }

    /** Adds [child] to this group, with [lparams] when given, runs [init] on it and returns it. */
    fun <T : View> ViewGroup.add(child: T, lparams: ViewGroup.LayoutParams? = null, init: T.() -> Unit = {}): T {
        // Without lparams, addView keeps the child's own params, or has the parent generate
        // default ones if the child has none.
        if (lparams != null) addView(child, lparams) else addView(child)
        // Runs init only after the child is attached, so it already has its parent and final
        // params.
        child.init()
        return child
    }

    /**
     * The JvmName avoids a JVM signature clash with the extension add, which also compiles to a
     * method taking a ViewGroup, a child, params and an init.
     */
    @JvmName("addTo")
    fun <T : View> add(parent: ViewGroup, child: T, lparams: ViewGroup.LayoutParams?, init: T.() -> Unit = {}): T =
        parent.add(child, lparams, init)

    fun ViewGroup.textView(lparams: ViewGroup.LayoutParams, init: TextView.() -> Unit): TextView =
        textView(null, lparams, init)

    /** A TextView, styled with the text appearance [styleRes] when one is given. */
    fun ViewGroup.textView(styleRes: Int?, lparams: ViewGroup.LayoutParams, init: TextView.() -> Unit): TextView =
        add(TextView(context).apply {
            // The text appearance is applied before init, so sizes or colors set in init override
            // the style.
            styleRes?.let { setTextAppearance(it) }
            init()
        }, lparams)

    fun ViewGroup.imageView(lparams: ViewGroup.LayoutParams, init: ImageView.() -> Unit): ImageView =
        add(ImageView(context).apply(init), lparams)

    @JvmName("imageViewIn")
    fun imageView(parent: ViewGroup, lparams: ViewGroup.LayoutParams, init: ImageView.() -> Unit): ImageView =
        parent.imageView(lparams, init)

    fun ViewGroup.aoImageView(lparams: ViewGroup.LayoutParams, init: AoImageView.() -> Unit): AoImageView =
        add(AoImageView(context).apply(init), lparams)

    /** Wrap-content layout params; LinearLayout params so a weight can be set too. */
    fun wrapLparams(): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /** Wrap-content params for a child of [parent]. */
    fun wrapLparams(parent: ViewGroup): LinearLayout.LayoutParams = wrapLparams()

    @JvmName("dpWidthOf")
    fun <T : ViewGroup.LayoutParams> dpWidth(lparams: T, value: Float): T = lparams.dpWidth(value)

    @JvmName("dpHeightOf")
    fun <T : ViewGroup.LayoutParams> dpHeight(lparams: T, value: Float): T = lparams.dpHeight(value)

    @JvmName("marginsOf")
    fun <T : ViewGroup.MarginLayoutParams> margins(lparams: T, left: Int, top: Int, right: Int, bottom: Int): T =
        lparams.margins(left, top, right, bottom)

    /**
     * Both dp setters overwrite any MATCH_PARENT or WRAP_CONTENT already in the params; for
     * example, 48f becomes 144 px at density 3.
     */
    fun <T : ViewGroup.LayoutParams> T.dpWidth(value: Float): T = apply { width = dpToPx(value) }

    fun <T : ViewGroup.LayoutParams> T.dpHeight(value: Float): T = apply { height = dpToPx(value) }

    fun <T : ViewGroup.MarginLayoutParams> T.margins(left: Int, top: Int, right: Int, bottom: Int): T =
        apply { setMargins(left, top, right, bottom) }

    fun LinearLayout.LayoutParams.weight(value: Float): LinearLayout.LayoutParams = apply { weight = value }

    /**
     * For example, dp(16) at density 2.75 gives 44 px.
     */
    fun dp(value: Int): Int = dpToPx(value.toFloat())

    fun TextView.setTextStyleBold() {
        // defaultFromStyle returns the default typeface in bold, so any custom font family set
        // earlier is replaced.
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    @JvmName("setTextStyleBoldOf")
    fun setTextStyleBold(textView: TextView) = textView.setTextStyleBold()

    fun TextView.setTextColorResource(@ColorRes colorRes: Int) {
        // Here context is the TextView's own, because the extension receiver takes precedence over
        // the class property.
        setTextColor(ContextCompat.getColor(context, colorRes))
    }

    @JvmName("setTextColorResourceOf")
    fun setTextColorResource(textView: TextView, @ColorRes colorRes: Int) = textView.setTextColorResource(colorRes)

    /**
     * applyDimension multiplies by the display density and roundToInt rounds to the nearest
     * integer, so 10.5 dp at density 1.5 gives 15.75, which becomes 16 px.
     */
    private fun dpToPx(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).roundToInt()
}
