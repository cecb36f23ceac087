/*
 * Returns true only for a non-null string with at least one character.
 */
@file:JvmName("StringExtensionsKt")

package com.bytedance.awemeopen.apps.framework.utils

fun String?.isNotNullOrEmpty(): Boolean {
    return this != null && length > 0
}
