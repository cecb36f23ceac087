package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Upload side information carried as a JSON string in Aweme's misc_info.
 */
class AVUploadMiscInfoStruct {
    @SerializedName("ocr_location")
    var ocrLocation: OcrLocation = OcrLocation()

    companion object {
        /**
         * Parses misc_info; an empty or malformed string, or one without ocr_location, yields a
         * struct with the default OcrLocation so the result is always usable.
         */
        fun createStruct(json: String?): AVUploadMiscInfoStruct {
            val struct = if (json.isNullOrEmpty()) null else try {
                Gson().fromJson(json, AVUploadMiscInfoStruct::class.java)
            } catch (e: Exception) {
                null
            }
            return (struct ?: AVUploadMiscInfoStruct()).apply {
                @Suppress("SENSELESS_COMPARISON")
                if (ocrLocation == null) ocrLocation = OcrLocation()
            }
        }
    }
}
