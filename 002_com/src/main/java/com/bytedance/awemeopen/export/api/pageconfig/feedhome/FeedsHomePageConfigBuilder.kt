/*
 * Collects an enter aid and a back-test flag through chained setters that return the same builder,
 * then copies both into a new FeedsHomePageConfig on build; obtain is the only way to get one.
 */
package com.bytedance.awemeopen.export.api.pageconfig.feedhome

/** Builds a FeedsHomePageConfig; each build returns a new config with the values set so far. */
class FeedsHomePageConfigBuilder private constructor() {
    private var enterAid: String? = null
    private var ignoreOnBackTest: Boolean = false

    fun withEnterAid(enterAid: String?): FeedsHomePageConfigBuilder {
        this.enterAid = enterAid
        return this
    }

    fun withIgnoreOnBackTest(ignoreOnBackTest: Boolean): FeedsHomePageConfigBuilder {
        this.ignoreOnBackTest = ignoreOnBackTest
        return this
    }

    /**
     * Setting values after a build does not change configs already returned.
     */
    fun build(): FeedsHomePageConfig = FeedsHomePageConfig().also {
        it.enterAid = enterAid
        it.ignoreOnBackTest = ignoreOnBackTest
    }

    companion object {
        @JvmStatic
        fun obtain(): FeedsHomePageConfigBuilder = FeedsHomePageConfigBuilder()
    }
}
