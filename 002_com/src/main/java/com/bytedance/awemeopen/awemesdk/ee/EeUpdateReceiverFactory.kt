/*
 * Supplies a new EeUpdateReceiver instance each time it is invoked.
 */
package com.bytedance.awemeopen.awemesdk.ee

internal object EeUpdateReceiverFactory : () -> EeUpdateReceiver {

    override fun invoke(): EeUpdateReceiver {
        return EeUpdateReceiver()
    }
}
