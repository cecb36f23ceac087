/*
 * A dependency-free task that completes only when trigger is called.
 */
package com.bytedance.awemeopen.awemesdk.ee.tasks

internal class Trigger<Result> : MainThreadTask<Result>() {

    override fun run() {
    }

    public fun trigger(result: Result) {
        done(result)
    }

}
