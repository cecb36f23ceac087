package com.bytedance.awemeopen.apps.framework.profile.works

import android.view.View

/**
 * Pop-in animation of grid items: the item grows from [START_SCALE] to full size, items further
 * right in the row starting a little later. Without a state change it just shows at full size.
 */
class UserProfileViewHolderAnimationHelper {

    fun showScaleAnimation(itemView: View, position: Int, spanCount: Int, notifyStateChange: Boolean) {
        itemView.animate().cancel()
        if (!notifyStateChange || position < 0) {
            itemView.scaleX = 1f
            itemView.scaleY = 1f
            return
        }
        itemView.scaleX = START_SCALE
        itemView.scaleY = START_SCALE
        itemView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setStartDelay((position % spanCount.coerceAtLeast(1)) * STAGGER_MS)
            .setDuration(DURATION_MS)
            .start()
    }

    companion object {
        private const val START_SCALE = 0.9f
        private const val DURATION_MS = 200L
        private const val STAGGER_MS = 40L
    }
}
