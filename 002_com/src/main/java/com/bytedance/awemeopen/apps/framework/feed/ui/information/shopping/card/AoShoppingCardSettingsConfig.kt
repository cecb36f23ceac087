/*
 * Exposes shopping-card tuning values from the "ao_shopping_card_config" settings, with each
 * property reading its own key. When the settings object is null, the elvis fallback supplies the
 * same default that is passed to the opt call, so every property always yields a value.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.card

import com.bytedance.awemeopen.infra.base.settings.AoSettings

object AoShoppingCardSettingsConfig {

    /**
     * Default expiry in milliseconds: 2 * 60 * 1000 = 120000, or two minutes.
     */
    private const val EXPIRE_DURATION = 2 * 60 * 1000L

    /**
     * Lazy delegation fetches the settings only on first access and caches the result. Later
     * settings changes are therefore not reflected here for the life of this object.
     */
    val preloadDataWaitDuration by lazy {
        AoSettings.getSettings("ao_shopping_card_config")?.optInt("preload_data_wait_duration", 3) ?: 3
    }

    val enableChangeToDoubleLineStyle by lazy {
        AoSettings.getSettings("ao_shopping_card_config")?.optBoolean("enable_change_to_double_line_style", false) ?: false
    }

    val timeToChangeToDoubleLineStyle by lazy {
        AoSettings.getSettings("ao_shopping_card_config")?.optInt("time_change_to_double_line_style", 16) ?: 16
    }

    val enableChangeToOneCommodityCardStyle by lazy {
        AoSettings.getSettings("ao_shopping_card_config")?.optBoolean("enable_change_to_one_commodity_style", false) ?: false
    }

    val enableChangeToMultiCommodityCardStyle by lazy {
        AoSettings.getSettings("ao_shopping_card_config")?.optBoolean("enable_change_to_multi_commodity_style", false) ?: false
    }

    val timeToChangeToCommodityCardStyle by lazy {
        AoSettings.getSettings("ao_shopping_card_config")?.optDouble("time_change_to_commodity_card_style", 0.9) ?: 0.9
    }

    val shopCommodityExpireDuration by lazy {
        AoSettings.getSettings("ao_shopping_card_config")?.optLong("shop_commodity_expire_duration", EXPIRE_DURATION) ?: EXPIRE_DURATION
    }

    val shopCommodityNoCache by lazy {
        AoSettings.getSettings("ao_shopping_card_config")?.optBoolean("shop_commodity_expire_duration", false) ?: false
    }

    val requestDetailPromotionEnterFrom by lazy {
        AoSettings.getSettings("ao_shopping_card_config")?.optBoolean("use_host_enter_from", true)
            ?: true
    }
}
