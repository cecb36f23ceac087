/*
 * Drives the side and bottom info overlay of a draw-feed video ad: avatar and follow icon, like
 * ("digg") button with its count, comment button, music disc, and a marquee line. `bind` shows the
 * overlay, applies the bottom margin, seeds a random like count and installs the like and comment
 * click handlers. It also loads the ad icon into both the avatar and the music disc. Separate
 * calls start and stop a looping live-badge animation and the music and marquee playback. `reset`
 * drops the model and hides the overlay, and `hideCard` stops the live animation and shows the
 * music name row again.
 */
package com.bytedance.sdk.metaad.proguard.viewholder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.byted.saas.video.R;
import com.bytedance.android.dy.saas.imageservice.ImageLoader;
import com.bytedance.android.dy.saas.imageservice.request.ImageRequestBuilder;
import com.bytedance.sdk.metaad.draw.DrawAdItem;
import com.bytedance.sdk.metaad.draw.DrawAdView;
import com.bytedance.sdk.metaad.proguard.model.AdData;
import com.bytedance.sdk.metaad.utils.AdDisplayUtils;
import com.bytedance.sdk.metaad.utils.view.MetaCircleImageView;
import com.bytedance.sdk.metaad.utils.view.MetaLiveCircleView;
import com.bytedance.sdk.metaad.utils.view.MetaMarqueeView;
import com.bytedance.sdk.metaad.utils.view.MetaMusicLayout;
import com.bytedance.sdk.metaad.utils.view.digg.MetaDiggAnimationView;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DrawAdInfoView implements AdOverlayHolder {
    /**
     * Item wrapped in the constructor; its view holds `rootLayout`, and its view model decides
     * whether the comment button shows.
     */
    private DrawAdItem adItem;
    private final MetaCircleImageView avatarView;
    private final FrameLayout diggAnimationLayout;
    private final MetaDiggAnimationView diggAnimationView;
    private final View diggLayout;
    /**
     * A single animator set shared by `startLiveAnimation` and `stopLiveAnimation`; cancelling it
     * stops the looping badge animation.
     */
    private final AnimatorSet animatorSet;
    private final View commentLayout;
    private final TextView diggCountView;
    private final LinearLayout musicNameLayout;
    private final MetaMarqueeView marqueeView;
    private final TextView liveTagView;
    private final MetaLiveCircleView liveCircleView;
    private final ImageView followIcon;
    private int bottomMargin;
    private final View rootLayout;
    private final MetaMusicLayout musicLayout;
    /**
     * Whether the viewer has liked the ad; `bind` and `reset` set it back to false.
     */
    private boolean liked;
    /**
     * Displayed like count; `bind` reseeds it with `randomDiggCount`, and each like-button click
     * moves it by one.
     */
    private int diggCount;
    private AdData model;
    private Random random = new Random();

    public DrawAdInfoView(DrawAdItem drawAdItem) {
        // The item is passed through `ZeusTransformUtils.wrapperContextForParams`, and all lookups
        // below use the wrapped item.
        DrawAdItem wrappedItem = (DrawAdItem) ZeusTransformUtils.wrapperContextForParams(drawAdItem, DrawAdItem.class, "com.byted.saas.video");
        animatorSet = new AnimatorSet();
        diggCount = 0;
        liked = false;
        adItem = wrappedItem;
        rootLayout = adItem.getView().findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_ad_comm_layout, "id", "meta_draw_ad_comm_layout"));
        avatarView = (MetaCircleImageView) ZeusTransformUtils.preCheckCast(rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_avatar_view, "id", "meta_avatar_view")), MetaCircleImageView.class, "com.byted.saas.video");
        diggLayout = rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_digg_layout, "id", "meta_digg_layout"));
        diggAnimationLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_digg_animation_layout, "id", "meta_digg_animation_layout")), FrameLayout.class, "com.byted.saas.video");
        diggAnimationView = (MetaDiggAnimationView) ZeusTransformUtils.preCheckCast(rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_digg_animation_view, "id", "meta_digg_animation_view")), MetaDiggAnimationView.class, "com.byted.saas.video");
        diggCountView = (TextView) ZeusTransformUtils.preCheckCast(rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_digg_count, "id", "meta_digg_count")), TextView.class, "com.byted.saas.video");
        commentLayout = rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_comment_layout, "id", "meta_comment_layout"));
        musicLayout = (MetaMusicLayout) ZeusTransformUtils.preCheckCast(rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_item_ad_music_layout, "id", "meta_draw_item_ad_music_layout")), MetaMusicLayout.class, "com.byted.saas.video");
        musicNameLayout = (LinearLayout) ZeusTransformUtils.preCheckCast(rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_item_ad_music_name_layout, "id", "meta_draw_item_ad_music_name_layout")), LinearLayout.class, "com.byted.saas.video");
        marqueeView = (MetaMarqueeView) ZeusTransformUtils.preCheckCast(rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_item_ad_marquee_view, "id", "meta_draw_item_ad_marquee_view")), MetaMarqueeView.class, "com.byted.saas.video");
        liveTagView = (TextView) ZeusTransformUtils.preCheckCast(rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_live_tag, "id", "meta_live_tag")), TextView.class, "com.byted.saas.video");
        liveCircleView = (MetaLiveCircleView) ZeusTransformUtils.preCheckCast(rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_iv_live_circle, "id", "meta_iv_live_circle")), MetaLiveCircleView.class, "com.byted.saas.video");
        followIcon = (ImageView) ZeusTransformUtils.preCheckCast(rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_follow_icon, "id", "meta_follow_icon")), ImageView.class, "com.byted.saas.video");
    }

    /**
     * Returns 3 only for the avatar and -1 for every other view, including the follow icon. The
     * value 3 does not collide with the card overlay's codes 1 and 2.
     */
    public int indexOfView(View view) {
        if (view == this.avatarView) {
            return 3;
        }
        return -1;
    }

    /**
     * Picks a count bucket from `n` in 0..99. 0–4 (5%) gives 100000..1000000, 5–19 (15%) gives
     * 0..1000, 20–39 (20%) gives 10000..100000, and the remaining 60% gives 1000..10000, all
     * inclusive. For example, `n` = 30 lands in the 10000..100000 bucket.
     */
    private int randomDiggCount() {
        int n = this.random.nextInt(100);
        if (n < 5) {
            return (random.nextInt(900001)) + 100000;
        } else {
            if (n < 20) {
                return random.nextInt(1001);
            } else {
                if (n < 40) {
                    return (random.nextInt(90001)) + 10000;
                } else {
                    return (random.nextInt(9001)) + 1000;
                }
            }
        }
    }

    private void updateDiggText() {
        // The count is formatted by `AdDisplayUtils.formatCount` with 1 as its second argument
        // before being shown.
        diggCountView.setText(AdDisplayUtils.formatCount(diggCount, 1));
    }

    @Override // com.bytedance.sdk.metaad.proguard.viewholder.AdOverlayHolder
    public List<View> getVisibleViews() {
        return null;
    }

    @Override // com.bytedance.sdk.metaad.proguard.viewholder.AdOverlayHolder
    public List<View> getClickableViews() {
        // Returns an empty list when nothing is bound; otherwise it returns the avatar and the
        // follow icon, even when `bind` has hidden the follow icon.
        List<View> result = new ArrayList<>();
        if (model == null) return result;
        result.add(avatarView);
        result.add(followIcon);
        return result;
    }

    /**
     * Shows the live badge and its circle and loops them with no end. The badge pulses between
     * 105% and 90% scale while the circle fades between half and full opacity, each 500 ms leg
     * reversing direction (repeat mode 2 is `REVERSE`, and a repeat count of -1 is `INFINITE`).
     */
    public void startLiveAnimation() {
        liveTagView.setVisibility(0);
        liveCircleView.setVisibility(0);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(liveTagView, "scaleX", 1.05f, 0.9f).setDuration(500L);
        scaleXAnimator.setRepeatMode(2);
        scaleXAnimator.setRepeatCount(-1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(liveTagView, "scaleY", 1.05f, 0.9f).setDuration(500L);
        scaleYAnimator.setRepeatMode(2);
        scaleYAnimator.setRepeatCount(-1);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(liveCircleView, "alpha", 0.5f, 1.0f).setDuration(500L);
        alphaAnimator.setRepeatMode(2);
        alphaAnimator.setRepeatCount(-1);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        animatorSet.start();
    }

    public void showMusicMarquee() {
        musicLayout.startPlaying();
        // The marquee text is a fixed string, not taken from the bound ad data.
        marqueeView.setText("@穿山甲创作的原声");
        marqueeView.startScroll();
    }

    /**
     * Cancels the shared animator set and hides both live views; the views keep whatever scale and
     * alpha they had when cancelled.
     */
    public void stopLiveAnimation() {
        animatorSet.cancel();
        liveTagView.setVisibility(View.GONE);
        liveCircleView.setVisibility(View.GONE);
    }

    public void pauseMusicMarquee() {
        musicLayout.pausePlaying();
        marqueeView.stopScroll();
    }

    /**
     * `liked` is cleared here, but `diggCount` is not; the next `bind` reseeds it.
     */
    @Override // com.bytedance.sdk.metaad.proguard.viewholder.AdOverlayHolder
    public void reset() {
        model = null;
        liked = false;
        rootLayout.setVisibility(View.GONE);
        hideCard();
    }

    /**
     * Binds one ad and places the overlay `margin` pixels above the bottom of its parent. The
     * follow icon shows unless `DrawAdView.shouldHideFollow` says otherwise. The like state and
     * count are reset, and new click listeners replace those of any earlier `bind`.
     */
    public void bind(AdData adData, int margin) {
        AdData wrappedData = (AdData) ZeusTransformUtils.wrapperContextForParams(adData, AdData.class, "com.byted.saas.video");
        model = wrappedData;
        bottomMargin = margin;
        rootLayout.setVisibility(View.VISIBLE);
        followIcon.setVisibility(DrawAdView.shouldHideFollow(wrappedData) ? View.GONE : View.VISIBLE);
        // The cast assumes margin layout params from the parent, and `setLayoutParams` is needed
        // for the new margin to apply.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ZeusTransformUtils.preCheckCast(rootLayout.getLayoutParams(), ViewGroup.MarginLayoutParams.class, "com.byted.saas.video");
        params.bottomMargin = bottomMargin;
        rootLayout.setLayoutParams(params);
        liked = false;
        diggCount = randomDiggCount();
        updateDiggText();
        // `liked` and the animation view's selected state both start false here. The click handler
        // toggles each of them, so they stay in step.
        diggAnimationView.setSelected(liked);
        diggLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Each click flips the like state and plays the like animation inside
                // `diggAnimationLayout`. It then adds or removes one like according to the new
                // selected state. For example, a count of 1500 becomes 1501 on the first click and
                // returns to 1500 on the second.
                liked = !liked;
                diggAnimationView.playAnimation(diggAnimationLayout, liked);
                diggAnimationView.setSelected(!diggAnimationView.isSelected());
                if (diggAnimationView.isSelected()) {
                    diggCount++;
                } else {
                    diggCount--;
                }
                updateDiggText();
            }
        });
        // The view model decides whether the comment button is shown at all.
        boolean iv = adItem.getAdViewModel().isShowComment();
        if (iv) {
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
        }
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // A short toast (length 0 is `Toast.LENGTH_SHORT`) with a fixed message is shown
                // using the application context of the clicked view.
                Toast.makeText((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(view.getContext(), "com.byted.saas.video"), Context.class, "com.byted.saas.video")).getApplicationContext(), "com.byted.saas.video"), Context.class, "com.byted.saas.video"), "暂无评论", 0).show();
            }
        });
        // The same icon URL is loaded twice: into the avatar here and into the music disc's icon
        // view on the next line. Each load shows a default placeholder until the image arrives.
        ImageLoader.load((Context) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.wrapperContext(rootLayout.getContext(), "com.byted.saas.video"), Context.class, "com.byted.saas.video"), new ImageRequestBuilder().setUrl(wrappedData.getIconUrl()).setPlaceholderResId(ZeusTransformUtils.mapRes(R.drawable.meta_music_avatar_default, "drawable", "meta_music_avatar_default")).setScaleType(ImageView.ScaleType.CENTER_CROP).setView(avatarView).build());
        ImageLoader.load((Context) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.wrapperContext(rootLayout.getContext(), "com.byted.saas.video"), Context.class, "com.byted.saas.video"), new ImageRequestBuilder().setUrl(wrappedData.getIconUrl()).setPlaceholderResId(ZeusTransformUtils.mapRes(R.drawable.meta_music_avatar_default, "drawable", "meta_music_avatar_default")).setScaleType(ImageView.ScaleType.CENTER_CROP).setView(musicLayout.getIconView()).build());
        musicNameLayout.setVisibility(View.VISIBLE);
    }

    @Override // com.bytedance.sdk.metaad.proguard.viewholder.AdOverlayHolder
    public void hideCard() {
        // Stopping the live animation here also hides the live badge and circle.
        stopLiveAnimation();
        musicNameLayout.setVisibility(View.VISIBLE);
    }

    public void setMusicVisible(boolean visible) {
        // Only the music name row is toggled; the disc and marquee playback are controlled by
        // `showMusicMarquee` and `pauseMusicMarquee`.
        musicNameLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
