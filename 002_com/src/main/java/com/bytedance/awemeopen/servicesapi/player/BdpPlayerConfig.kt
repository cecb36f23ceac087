package com.bytedance.awemeopen.servicesapi.player

/**
 * Settings a player is created with.
 */
class BdpPlayerConfig {
    var debugMode: Boolean = false
    var appChannel: String? = null

    /**
     * Told when the player's data loader is ready.
     */
    var loadListener: LoadListener? = null

    interface LoadListener {
        fun onLoadSuccess()
    }
}
