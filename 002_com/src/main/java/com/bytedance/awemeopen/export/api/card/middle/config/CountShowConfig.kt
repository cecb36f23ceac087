/*
 * Chooses which count the middle card shows; the middle card config defaults to praise.
 */
package com.bytedance.awemeopen.export.api.card.middle.config

enum class CountShowConfig {
    SHOW_PRAISE_COUNT,
    SHOW_COMMENT_COUNT,
}
