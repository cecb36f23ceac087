/*
 * Converts between pixel, dp and sp units for a context. Every method wraps the context under the
 * "com.byted.saas.video" key, asks ZeusTransformUtils for resources under that same key, and reads
 * their display metrics. Metrics are fetched again on each call and nothing is cached, so results
 * follow the current configuration.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.skeleton.utils;

import android.content.Context;
import android.util.TypedValue;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ConverterUnitUtil {

    /**
     * Divides the pixel value by the density of the plugin's display metrics.
     */
    public static float pxToDp(Context context, float pxValue) {
        return pxValue / (ZeusTransformUtils.getResources((Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.saas.video"), "com.byted.saas.video")).getDisplayMetrics().density;
    }

    /**
     * dp转px
     */
    public static float dpToPx(Context context, float dpValue) {
        // TypedValue with COMPLEX_UNIT_DIP multiplies by density, so 10 dp at density 2.0 gives
        // 20.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, (ZeusTransformUtils.getResources((Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.saas.video"), "com.byted.saas.video")).getDisplayMetrics());
    }

   /**
    * The cast truncates toward zero rather than rounding, so 3 dp at density 2.75 gives 8.25 and
    * returns 8.
    */
   public static int dpToPx(Context context, int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, (ZeusTransformUtils.getResources((Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.saas.video"), "com.byted.saas.video")).getDisplayMetrics());
    }


    /**
     * sp转px
     */
    public static float spToPx(Context context, float spValue) {
        // COMPLEX_UNIT_SP scales by scaledDensity, which includes the user's font size setting, so
        // results can differ from dpToPx for the same input.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spValue, (ZeusTransformUtils.getResources((Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.saas.video"), "com.byted.saas.video")).getDisplayMetrics());
    }


}
