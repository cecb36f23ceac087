/*
 * Renders the view model's cardEntryStructs as one TextView per card inside a LinearLayout,
 * rebuilding the whole list on every update. Updates come from a LiveData observer registered
 * while bound, or from tryShow. Tapping a card fires an ACTION_VIEW intent for its schema.
 * Failures to start it are logged and do not propagate.
 */
package com.bytedance.awemeopen.apps.framework.profile.presenter

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePGParameters
import com.bytedance.awemeopen.bizmodels.profile.CardEntryStruct
import com.bytedance.awemeopen.infra.base.log.AoLogger

/**
 * Entry cards of the profile user (title and subtitle); a tap opens the card's schema. tryShow
 * draws the cards again, e.g. when the profile page becomes the selected page.
 */
class UserProfileCardEntriesPresenter(private val pgParameters: UserProfilePGParameters) :
    AosBasePresenter<Unit>(pgParameters.fragmentView) {

    private val container = findViewById<LinearLayout>(R.id.card_entries_ll)

    private val entriesObserver = Observer<List<CardEntryStruct?>?> { show(it) }

    override fun onBind(data: Unit) {
        pgParameters.viewModel.cardEntryStructs.observe(pgParameters.lifecycleOwner, entriesObserver)
    }

    override fun onUnBind() {
        pgParameters.viewModel.cardEntryStructs.removeObserver(entriesObserver)
    }

    /**
     * Does nothing when unbound, so an early call cannot draw into a page whose presenter is not
     * set up.
     */
    fun tryShow() {
        if (isBound) {
            show(pgParameters.viewModel.cardEntryStructs.value)
        }
    }

    private fun show(entries: List<CardEntryStruct?>?) {
        // Views are cleared first, so repeated calls from tryShow and the observer never stack
        // duplicate cards.
        container.removeAllViews()
        // Null cards and cards without a title are dropped. A null list becomes empty, and an
        // empty result hides the container.
        val cards = entries?.filterNotNull()?.filter { !it.title.isNullOrEmpty() }.orEmpty()
        container.visibility = if (cards.isEmpty()) View.GONE else View.VISIBLE
        cards.forEach { card ->
            val item = TextView(context).apply {
                // Title alone, or title, two spaces, then the subtitle when one is present.
                text = if (card.subTitle.isNullOrEmpty()) card.title else "${card.title}  ${card.subTitle}"
                setOnClickListener { open(card) }
            }
            container.addView(item)
        }
    }

    private fun open(card: CardEntryStruct) {
        val schema = card.schema
        // Cards without a schema are not clickable in effect: the tap is ignored.
        if (schema.isNullOrEmpty()) return
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schema))
            // Android requires NEW_TASK when an activity is started from a non-activity context,
            // which is the fallback here.
            if (pgParameters.activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            (pgParameters.activity ?: context).startActivity(intent)
        } catch (e: Exception) {
            // Covers unparseable schemas and the case where no activity handles the URI; the page
            // keeps running.
            AoLogger.w("CardEntriesPresenter", "open card failed: $schema", e)
        }
    }
}
