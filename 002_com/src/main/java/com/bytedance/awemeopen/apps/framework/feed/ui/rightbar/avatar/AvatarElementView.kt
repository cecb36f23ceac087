/*
 * Inflates the avatar layout and, in onCreate, finds its three views, sets tap listeners and
 * observes the model. It also installs the avatarTopY lambda that the rest of the page reads from
 * the event. isLive follows the latest live data, so one avatar listener can send either a live or
 * a plain tap. The follow button is shown only for UNFOLLOWED; the follow animation shrinks and
 * hides it, then reports its end.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer

import com.byted.saas.video.R
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.BaseElementView
import com.bytedance.awemeopen.apps.framework.utils.DebounceOnClickListener
import com.bytedance.awemeopen.infra.base.image.AoImageView
import com.bytedance.awemeopen.infra.base.image.AoLoadImageOptions

/**
 * Author avatar of the right bar with the follow button under it and a "live" tag while the
 * author is live. A tap on the avatar opens the author (or the live room while live).
 */
class AvatarElementView(context: Context, event: AvatarEvent, model: AvatarModel) :
    BaseElementView<AvatarEvent, AvatarModel>(context, event, model) {

    private lateinit var avatar: AoImageView
    private lateinit var follow: ImageView
    private lateinit var liveTag: TextView
    /**
     * Written by the live-data observer and read at tap time; false until live data arrives.
     */
    private var isLive = false

    override fun createView(parentView: ViewGroup): View =
        LayoutInflater.from(parentView.context).inflate(R.layout.aos_feed_avatar, parentView, false)

    override fun onCreate() {
        avatar = rootView.findViewById(R.id.avatar_img)
        follow = rootView.findViewById(R.id.avatar_follow)
        liveTag = rootView.findViewById(R.id.avatar_live_tag)
        // Replaces the event's default lambda, which returns 0, with one that measures the
        // avatar's screen position on each call; location[1] is the y value.
        event.avatarTopY = {
            val location = IntArray(2)
            avatar.getLocationOnScreen(location)
            location[1]
        }
        avatar.setOnClickListener(object : DebounceOnClickListener() {
            override fun doClick(v: View?) {
                // While live, a tap goes to liveHeadClick instead of avatarClick.
                if (isLive) event.liveHeadClick() else event.avatarClick()
            }
        })
        follow.setOnClickListener(object : DebounceOnClickListener() {
            override fun doClick(v: View?) {
                event.followClick()
            }
        })
        model.observeAvatarUrl(Observer { urls ->
            if (urls.isNullOrEmpty()) {
                avatar.setImageResource(R.drawable.aos_feed_avatar_default)
            } else {
                avatar.loadImage(AoLoadImageOptions(urls).round(true))
            }
        })
        model.observeLiveHeadData(Observer { live ->
            isLive = live?.visible == true
            liveTag.visibility = if (isLive) View.VISIBLE else View.GONE
        })
        model.observeFollowStatus(Observer { status ->
            val show = status == AvatarModel.FollowStatus.UNFOLLOWED
            follow.visibility = if (show) View.VISIBLE else View.GONE
            // The scale is reset because the follow animation leaves the button at scale 0;
            // without this, a later UNFOLLOWED state would show a button that cannot be seen.
            follow.scaleX = 1f
            follow.scaleY = 1f
            // Fired on every UNFOLLOWED update, repeats included.
            if (show) event.followShow()
        })
        model.observeDoFollowAnim(Observer {
            // Shrinks the button to nothing over 300 ms, then hides it and reports
            // playFollowAnimationEnd; the scale stays at 0 until the next follow-status update.
            follow.animate().scaleX(0f).scaleY(0f).setDuration(300)
                .withEndAction {
                    follow.visibility = View.GONE
                    event.playFollowAnimationEnd()
                }.start()
        })
    }
}
