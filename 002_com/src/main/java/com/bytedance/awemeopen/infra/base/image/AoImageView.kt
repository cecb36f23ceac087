/*
 * Loads remote images through the host's AoImageService, looked up on each call.
 */
package com.bytedance.awemeopen.infra.base.image

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.image.AoImageService

/**
 * ImageView whose remote images are loaded by the host's AoImageService.
 */
open class AoImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * into(this) runs before convertToAoLoadImageOptions, so whatever into records is already on
     * the options when they are converted and handed to the service.
     */
    fun loadImage(options: AoLoadImageOptions) {
        options.into(this)
        ServiceManager.getService(AoImageService::class.java)
            .loadImage(context, options.convertToAoLoadImageOptions())
    }
}
