/*
 * Drives the native video area of a draw ad item. bind loads the cover image, shows the views, and
 * attaches a video listener and a tap handler to the player. playAd, stopAd and pauseAd start,
 * stop and pause playback. The listener callbacks update the shared flags and playPosition, hide
 * the cover once rendering starts, report playback events to the ad's video object, and forward
 * them to the DrawAdItem. bind must run before stopAd or a first playAd, since both dereference
 * adData. After unbind drops adData, every callback that uses it returns early.
 */
package com.bytedance.sdk.metaad.proguard.viewholder;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.byted.saas.video.R;
import com.bytedance.android.dy.saas.imageservice.ImageLoader;
import com.bytedance.android.dy.saas.imageservice.request.ImageRequestBuilder;
import com.bytedance.sdk.metaad.draw.DrawAdItem;
import com.bytedance.sdk.metaad.player.MetaPlayerView;
import com.bytedance.sdk.metaad.player.VideoListener;
import com.bytedance.sdk.metaad.proguard.model.AdData;
import com.bytedance.sdk.metaad.utils.Logger;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;

public class NativeVideoViewHolder implements AdViewHolder {

    private final View nativeContainer;
    private ImageView coverImage;
    private MetaPlayerView playerView;

    private ImageView playButton;

    private Animation showAnimation;

    private DrawAdItem drawAd;

    /**
     * Set only by onPrepared and cleared by reset. Taps on the container are ignored while it is
     * false.
     */
    private boolean playerReady = false;
    private boolean videoStarted;
    /**
     * Set on the first rendered frame. It decides whether onError reports a play error with a
     * position or a load error.
     */
    private boolean playStarted = false;

    private AdData adData;

    /**
     * Holds the last onProgress value, or the ad's duration after completion. It goes into pause,
     * resume and play-error reports and is zeroed on bind and unbind.
     */
    private long playPosition = 0L;
    /**
     * Set by info code -42 and cleared by -41, so a -41 that follows a -42 reports a resume
     * instead of a fresh play.
     */
    private boolean paused = false;


    public NativeVideoViewHolder(DrawAdItem ad) {
        drawAd = ad;
        nativeContainer = ad.getView().findViewById(R.id.meta_draw_ad_native_container);
        coverImage = nativeContainer.findViewById(R.id.meta_draw_video_ad_cover);
        playerView = nativeContainer.findViewById(R.id.meta_draw_ad_player);
        playButton = nativeContainer.findViewById(R.id.meta_draw_video_ad_play);
    }

    /**
     * Built once and reused. It scales from 1.5x down to normal size around the view's centre in
     * 150 ms, and fillAfter keeps the final scale.
     */
    private Animation getShowAnimation() {
        if (showAnimation == null) {
            showAnimation = new ScaleAnimation(
                1.5f, 1f, 1.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
            showAnimation.setFillAfter(true);
            showAnimation.setDuration(150);
            showAnimation.setInterpolator(new AccelerateInterpolator());
        }
        return showAnimation;
    }

    private void startPlayback() {
        playerView.reset();
        playerView.setLooping(false);
        // With no video object, the player is reset but gets no data source.
        if (adData.getVideo() != null) {
            playerView.setDataSource(adData.getVideo().getVideoUrl(), "");
        }
    }

    @Override
    public List<View> getClickViews() {
        return null;
    }

    @Override
    public List<View> getCreativeViews() {
        return null;
    }

    @Override
    public void stopAd() {
        // reportPlayEnd is sent on every stop, whether or not onCompletion has already reported
        // the end.
        playButton.setVisibility(View.VISIBLE);
        Logger.log("DrawAdNativeVideoViewHolder", "stopAd " + this+ ", playerView = "+playerView);
        playerView.stop();
        if (adData.getVideo() != null) {
            adData.getVideo().reportPlayEnd();
        }
    }

    @Override
    public void playAd() {
        // The early return keeps resumeAd and repeated taps from restarting a running player. The
        // source is loaded only while the player is unprepared, so a later start() after a pause
        // skips reloading.
        if (playerView.isPlaying()) {
            return;
        }
        playButton.clearAnimation();
        playButton.setVisibility(View.GONE);
        if (!playerView.isPrepared()) {
            startPlayback();
        }
        playerView.start();
    }

    @Override
    public void pauseAd() {
        // Shows the play button without the scale animation and pauses the player.
        showPlayButton(false);
    }

    @Override
    public void resumeAd() {
        playAd();
    }

    @Override
    public void unbind() {
        // Flags and player state are cleared before release. adData is nulled afterwards, so late
        // callbacks find it null and return.
        reset();
        playerView.release();
        nativeContainer.setVisibility(View.GONE);
        adData = null;
        playPosition = 0L;
    }

    @Override
    public void bind(AdData ad) {
        this.adData = ad;

        playPosition = 0L;
        // A null cover URL skips the image load, but the cover view is still made visible below.
        if (ad.getCoverUrl() != null) {
            Context context = (Context) ZeusTransformUtils.wrapperContext(nativeContainer.getContext(), "com.byted.saas.video");
            ImageLoader.load(context,
                new ImageRequestBuilder()
                    .setUrl(ad.getCoverUrl())
                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setView(coverImage)
                    .build()
            );
        }

        coverImage.setVisibility(View.VISIBLE);
        nativeContainer.setVisibility(View.VISIBLE);
        playerView.setVisibility(View.VISIBLE);

        playerView.setVideoListener(videoListener);
        // A tap before onPrepared does nothing. While playing, a tap pauses and shows the animated
        // play button. Otherwise it calls playAd.
        nativeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!playerReady) {
                    return;
                }
                if (playerView.isPlaying()) {
                    showPlayButton(true);
                    return;
                }
                playAd();
            }
        });
    }


    private VideoListener videoListener = new VideoListener(){

        @Override
        public void onError(int what, String msg, Throwable error) {
            AdData ad = adData;
            if (ad == null) {
                return;
            }
            coverImage.setVisibility(View.VISIBLE);
            if (ad.getVideo() != null) {
                // A failure before the first rendered frame counts as a load error. After it, the
                // failure is a play error at the last known position. The what code fills both
                // code arguments.
                if (playStarted) {
                    ad.getVideo().reportPlayError(playPosition, what, what);
                } else {
                    ad.getVideo().reportLoadError(what, what);
                }
            }
        }

        @Override
        public void onRenderStart() {
            AdData ad = adData;
            if (ad == null) {
                return;
            }
            playStarted = true;
            coverImage.setVisibility(View.GONE);
            if (ad.getVideo() != null) {
                ad.getVideo().reportPlayStart();
            }
        }

        @Override
        public void onPrepared() {
            playerReady = true;
        }

        @Override
        public void onCompletion() {
            AdData ad = adData;
            if (ad == null) {
                return;
            }
            // After completion the position is the full duration, so later pause or error reports
            // carry the end position.
            playPosition = ad.getDuration();
            if (ad.getVideo() != null) {
                ad.getVideo().reportPlayEnd();
            }
            videoStarted = true;
            drawAd.onVideoComplete();
        }

        @Override
        public void onInfo(int what, int extra) {
            AdData ad = adData;
            if (ad == null) {
                return;
            }

            // Code -42 reports a pause and sets paused. Code -41 reports a resume if paused was
            // set, otherwise a play, then clears the flag. Code -40 only notifies the item. Other
            // codes are ignored.
            if (what == -42) {
                if (ad.getVideo() != null) {
                    ad.getVideo().reportPause(playPosition);
                }
                paused = true;
                drawAd.onVideoPause();
            } else if (what == -41) {
                if (paused) {
                    if (ad.getVideo() != null) {
                        ad.getVideo().reportResume(playPosition);
                    }
                    drawAd.onVideoResume();

                } else {
                    if (ad.getVideo() != null) {
                        ad.getVideo().reportPlay();
                    }
                    drawAd.onVideoPlay();
                }
                paused = false;
            } else if (what  == -40) {
                drawAd.onVideoInfo();
            }
        }

        @Override
        public void onBufferingUpdate(int what, int progressBarValue) {

        }

        @Override
        public void onProgress(long playPosition) {
            AdData ad = adData;
            if (ad == null) {
                return;
            }
            drawAd.onVideoProgress(playPosition, ad.getDuration());
            // The parameter shadows the field. The latest progress value is taken as the position,
            // so a replay after completion starts again from its own progress.
            NativeVideoViewHolder.this.playPosition = playPosition;
        }
    };

    @Override
    public void reset() {
        // Clears the flags, calls the player view's clear and hides the cover. Unlike unbind, it
        // does not release the player, hide the container or drop adData.
        playerReady = false;
        playStarted = false;
        playerView.clear();
        coverImage.setVisibility(View.GONE);
        paused = false;
    }

    public void showPlayButton(boolean withAnimation) {
        playButton.setVisibility(View.VISIBLE);
        if (withAnimation) {
            playButton.startAnimation(getShowAnimation());
        }
        playerView.pause();
    }
}
