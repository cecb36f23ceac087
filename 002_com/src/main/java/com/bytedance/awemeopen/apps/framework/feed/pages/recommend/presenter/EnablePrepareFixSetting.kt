package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import com.bytedance.awemeopen.infra.base.settings.AoSettings

internal object EnablePrepareFixSetting : () -> Boolean {
    override fun invoke(): Boolean {
        // Falls back to true when the "ao_feature_bugfix" group or its "enable_prepare_fix" key is
        // absent.
        return AoSettings.getSettings("ao_feature_bugfix")?.optBoolean("enable_prepare_fix", true) ?: true
    }
}

/** Whether the prepare fix is on, read from the settings at each call. */
internal fun isPrepareFixEnabled(): Boolean = EnablePrepareFixSetting()
