// Stand-in for the device-id (utuid) SDK's request config (Kotlin, as its caller names the arguments).
package com.bytedance.android.dy.saas.utuid

class c(
    val materialId: String,
    val appId: String,
    val partnerId: String,
    val securityKey: String,
    val adSdkVersion: String
)
