package com.bytedance.awemeopen.awemesdk.ee.api.initialize

/** Why the SDK init failed; errorCode is what gets reported, errorMessage says what was wrong. */
enum class InitializeError(val errorCode: Int, val errorMessage: String) {
    SDK_PARAMS_FETCH_ERROR(1001, "sdk params fetch error"),
    TTSDK_INVALID_APP_ID(1002, "ttsdk app id is invalid"),
    SDK_PARAM_INVALID_TTSDK_LICENSE(1003, "ttsdk license is invalid"),
    SDK_PARAM_INVALID_META_SEC_LICENSE(1004, "meta sec license is invalid"),
    SDK_PARAM_INVALID_AD_ID(1005, "ad id is invalid"),
    UTUID_INITIALIZE_ERROR(1006, "utuid initialize error"),
}
