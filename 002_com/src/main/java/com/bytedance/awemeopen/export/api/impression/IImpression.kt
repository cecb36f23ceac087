package com.bytedance.awemeopen.export.api.impression

import android.view.View

/** Host impression tracking of feed items; by default views are left as they are and nothing is tracked. */
interface IImpression {
    fun wrapImpressionLayout(view: View): View = view

    fun bindImpression(view: View, model: ImpressionModel, scene: String) {}
}
