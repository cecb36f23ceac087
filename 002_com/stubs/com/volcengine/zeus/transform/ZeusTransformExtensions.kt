// Stand-in for the plugin framework's Kotlin helpers beside ZeusTransformUtils: like its casts and
// context wrappers, they hand the value through.
package com.volcengine.zeus.transform

import android.app.Activity
import android.content.Context

@Suppress("UNCHECKED_CAST")
fun <T> Any?.wrapperContextForParams(): T = this as T

fun Any?.wrapperContext2Context(): Context = ZeusTransformUtils.wrapperContext(this, null)

fun Any?.wrapperContext2Activity(): Activity = ZeusTransformUtils.wrapperContext2Activity(this, null)
