/*
 * Holds one switch for showing the photo entry, on by default.
 */
package com.bytedance.awemeopen.export.api.photo

data class AosPhotoConfig(
  var isEnablePhoto: Boolean = true //是否展示photo的入口，默认展示
)
