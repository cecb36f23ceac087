/*
 * Callback that receives the clicked view with the card's aid and imprId.
 */
package com.bytedance.awemeopen.export.api.card.small

import android.view.View

interface OnSmallCardClickListener {

    fun onCardClick(view: View, aid: String, imprId: String)
}
