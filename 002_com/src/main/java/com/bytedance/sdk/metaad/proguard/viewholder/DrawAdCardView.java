/*
 * Drives the ad card overlay drawn over a draw-feed video item. The constructor finds the small
 * card, its button strip, the big card and the live card inside the item's view once. `bind` fills
 * them from an `AdData`, and `updateByProgress` then moves a non-live item from the small card to
 * the big card as playback advances. Three flags record which progress stages have already fired,
 * so each stage's visual change and event report happen once per cycle. `hideCard` clears those
 * flags, and `reset` also hides the whole overlay and drops the bound data. Live items show only
 * the live card and ignore progress.
 */
package com.bytedance.sdk.metaad.proguard.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.byted.saas.video.R;
import com.bytedance.android.dy.saas.imageservice.ImageLoader;
import com.bytedance.android.dy.saas.imageservice.request.ImageRequestBuilder;
import com.bytedance.sdk.metaad.draw.DrawAdItem;
import com.bytedance.sdk.metaad.proguard.config.ViewConfigHolder;
import com.bytedance.sdk.metaad.proguard.model.AdData;
import com.bytedance.sdk.metaad.utils.AdEventReporter;
import com.bytedance.sdk.metaad.utils.AppContextHolder;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;

public class DrawAdCardView implements AdOverlayHolder {
    private final DrawAdItem adItem;
    private final View smallCardButtonLayout;
    private final View smallCardIcon;
    private final TextView smallCardTitle;
    private final View smallCard;
    /**
     * Bottom margin, in pixels, applied to `rootLayout` on each `bind`; `reset` sets it back to 0.
     */
    private int bottomMargin;
    private final View rootLayout;
    /**
     * Created lazily by `getAlphaAnimation`; the same instance is started on both the button strip
     * and the big card.
     */
    private AlphaAnimation alphaAnimation;
    private final TextView smallCardButton;
    private final TextView smallCardSource;
    private final TextView smallCardDesc;
    private View liveCard;
    private final View bigCard;
    private final View bigCardIcon;
    private final TextView bigCardTitle;
    private final TextView bigCardButton;
    private final TextView bigCardDesc;
    /**
     * Bound ad data; null before `bind` and after `reset`. While it is null, `hideCard`,
     * `getVisibleViews` and `getClickableViews` do nothing or return an empty list.
     */
    private AdData model;
    /**
     * Progress-stage flags used by `updateByProgress` so each stage runs once. Only `hideCard`
     * (also reached through `reset`) clears them.
     */
    private boolean smallCardShown = false;
    private boolean smallCardButtonActive = false;
    private boolean bigCardShown = false;

    public DrawAdCardView(DrawAdItem drawAdItem) {
        // The item is passed through `ZeusTransformUtils.wrapperContextForParams` first, and every
        // view lookup below uses the wrapped item.
        DrawAdItem drawAdItem2 = (DrawAdItem) ZeusTransformUtils.wrapperContextForParams(drawAdItem, DrawAdItem.class, "com.byted.saas.video");
        adItem = drawAdItem2;
        // All other views are looked up under this layout, so each id must exist in it.
        // `findViewById` returns null otherwise, and later calls on that field would throw.
        rootLayout = drawAdItem2.getView().findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_ad_control_layout, "id", "meta_draw_ad_control_layout"));
        smallCard = rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_video_ad_small_card_layout, "id", "meta_draw_video_ad_small_card_layout"));
        smallCardButtonLayout = rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_ad_video_small_card_button_layout, "id", "meta_draw_ad_video_small_card_button_layout"));
        smallCardIcon = rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_ad_video_small_card_button_icon, "id", "meta_draw_ad_video_small_card_button_icon"));
        smallCardTitle = (TextView) ZeusTransformUtils.preCheckCast(rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_ad_video_small_card_button_title, "id", "meta_draw_ad_video_small_card_button_title")), TextView.class, "com.byted.saas.video");
        smallCardButton = (TextView) ZeusTransformUtils.preCheckCast(rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_ad_video_small_card_button, "id", "meta_draw_ad_video_small_card_button")), TextView.class, "com.byted.saas.video");
        rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_ad_video_small_card_source_layout, "id", "meta_draw_ad_video_small_card_source_layout"));
        smallCardSource = (TextView) ZeusTransformUtils.preCheckCast(rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_ad_video_small_card_source, "id", "meta_draw_ad_video_small_card_source")), TextView.class, "com.byted.saas.video");
        smallCardDesc = (TextView) ZeusTransformUtils.preCheckCast(rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_ad_video_small_card_desc, "id", "meta_draw_ad_video_small_card_desc")), TextView.class, "com.byted.saas.video");
        liveCard = rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_ad_live_small_card_layout, "id", "meta_draw_ad_live_small_card_layout"));
        bigCard = rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_video_ad_big_card_layout, "id", "meta_draw_video_ad_big_card_layout"));
        bigCardIcon = rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_ad_video_big_card_icon, "id", "meta_draw_ad_video_big_card_icon"));
        bigCardTitle = (TextView) ZeusTransformUtils.preCheckCast(rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_ad_video_big_card_title, "id", "meta_draw_ad_video_big_card_title")), TextView.class, "com.byted.saas.video");
        bigCardButton = (TextView) ZeusTransformUtils.preCheckCast(rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_ad_video_big_card_button, "id", "meta_draw_ad_video_big_card_button")), TextView.class, "com.byted.saas.video");
        bigCardDesc = (TextView) ZeusTransformUtils.preCheckCast(rootLayout.findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_ad_video_big_card_desc, "id", "meta_draw_ad_video_big_card_desc")), TextView.class, "com.byted.saas.video");
    }

    /**
     * Maps a clicked view to a small code: 1 for the small-card button strip, 2 for the big card,
     * and -1 for anything else, including the small card itself. The info overlay's `indexOfView`
     * uses 3, so the codes of the two holders do not overlap.
     */
    public int indexOfView(View view) {
        if (view == smallCardButtonLayout) {
            return 1;
        }
        if (view == bigCard) {
            return 2;
        }
        return -1;
    }

    /**
     * Builds, on first use, a 500 ms fade from fully transparent to opaque that speeds up toward
     * the end.
     */
    private Animation getAlphaAnimation() {
        if (alphaAnimation == null) {
            AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation = alphaAnimation2;
            alphaAnimation2.setDuration(500L);
            alphaAnimation.setInterpolator(new AccelerateInterpolator());
        }
        return alphaAnimation;
    }

    /**
     * Fills the big card while it is still hidden, so its icon, title, button text and description
     * are ready when `updateByProgress` reveals it.
     */
    private void loadBigCardImage() {
        ImageLoader.load((Context) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.wrapperContext(rootLayout.getContext(), "com.byted.saas.video"), Context.class, "com.byted.saas.video"), new ImageRequestBuilder().setUrl(model.getIconUrl()).setScaleType(ImageView.ScaleType.CENTER_CROP).setView(bigCardIcon).build());
        bigCardTitle.setText(model.getTitle());
        bigCardButton.setText(model.getButtonText());
        bigCardDesc.setText(model.getDescription());
    }

    private void bindSmallCard() {
        // The button strip starts hidden and only appears once playback reaches the configured
        // button start time.
        smallCardButtonLayout.setVisibility(View.GONE);
        ImageLoader.load((Context) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.wrapperContext(rootLayout.getContext(), "com.byted.saas.video"), Context.class, "com.byted.saas.video"), new ImageRequestBuilder().setUrl(model.getIconUrl()).setScaleType(ImageView.ScaleType.CENTER_CROP).setView(smallCardIcon).build());
        smallCardTitle.setText(model.getTitle());
        smallCardButton.setText(model.getButtonText());
        // Restores the inactive button background, because a previous cycle may have left the
        // active one in place.
        smallCardButton.setBackground(ZeusTransformUtils.getResources(rootLayout, "com.byted.saas.video").getDrawable(ZeusTransformUtils.mapRes(R.drawable.meta_background_ad_small_card_button_inactive, "drawable", "meta_background_ad_small_card_button_inactive")));
        // Prefixes the title with "@"; for example, a title of "Shop" shows as "@Shop".
        smallCardSource.setText(String.format("@%s", model.getTitle()));
        setTextWithLogo(smallCardDesc, model.getDescription(), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.wrapperContext(AppContextHolder.getContext(), "com.byted.saas.video"), Context.class, "com.byted.saas.video"), "com.byted.saas.video").getDrawable(ZeusTransformUtils.mapRes(R.drawable.meta_ad_logo, "drawable", "meta_ad_logo")));
    }

    /**
     * Binds one ad and lays out the overlay `margin` pixels above the bottom of its parent. A live
     * item gets only the live card filled. Otherwise the small card is shown with its button strip
     * hidden and the big card is prepared but hidden.
     */
    public void bind(AdData adData, int margin) {
        AdData adData2 = (AdData) ZeusTransformUtils.wrapperContextForParams(adData, AdData.class, "com.byted.saas.video");
        bottomMargin = margin;
        model = adData2;
        rootLayout.setVisibility(View.VISIBLE);
        // The cast assumes the parent gives `rootLayout` margin layout params. Calling
        // `setLayoutParams` again is what makes the new bottom margin take effect.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ZeusTransformUtils.preCheckCast(rootLayout.getLayoutParams(), ViewGroup.MarginLayoutParams.class, "com.byted.saas.video");
        lp.bottomMargin = bottomMargin;
        rootLayout.setLayoutParams(lp);
        if (adItem.isLive()) {
            liveCard.setVisibility(View.VISIBLE);
            bigCard.setVisibility(View.GONE);
            smallCard.setVisibility(View.GONE);
            // The live title and description views are looked up on each live `bind` rather than
            // cached in fields.
            TextView liveTitle = (TextView) ZeusTransformUtils.preCheckCast(liveCard.findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_ad_live_title, "id", "meta_draw_ad_live_title")), TextView.class, "com.byted.saas.video");
            TextView liveDesc = (TextView) ZeusTransformUtils.preCheckCast(liveCard.findViewById(ZeusTransformUtils.mapRes(R.id.meta_draw_ad_live_description, "id", "meta_draw_ad_live_description")), TextView.class, "com.byted.saas.video");
            liveTitle.setText(String.format("@%s", model.getTitle()));
            setTextWithLogo(liveDesc, model.getDescription(), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast((Context) ZeusTransformUtils.wrapperContext(AppContextHolder.getContext(), "com.byted.saas.video"), Context.class, "com.byted.saas.video"), "com.byted.saas.video").getDrawable(ZeusTransformUtils.mapRes(R.drawable.meta_ad_logo, "drawable", "meta_ad_logo")));
            // Returning here skips the small-card and big-card binding, which only applies to
            // non-live items.
            return;
        }
        liveCard.setVisibility(View.GONE);
        bigCard.setVisibility(View.GONE);
        smallCard.setVisibility(View.VISIBLE);
        bindSmallCard();
        loadBigCardImage();
    }

    /**
     * `hideCard` must run before `model` is cleared, because it returns immediately when `model`
     * is null and the stage flags would then stay set.
     */
    @Override // com.bytedance.sdk.metaad.proguard.viewholder.AdOverlayHolder
    public void reset() {
        hideCard();
        rootLayout.setVisibility(View.GONE);
        model = null;
        bottomMargin = 0;
    }

    /**
     * Returns an empty list when nothing is bound. A live item yields only the live card;
     * otherwise it yields the small and big cards, whichever of them is currently shown.
     */
    @Override // com.bytedance.sdk.metaad.proguard.viewholder.AdOverlayHolder
    public List<View> getVisibleViews() {
        List<View> result = new ArrayList<>();
        if (model == null) return result;
        if (adItem.isLive()) {
            result.add(liveCard);
            return result;
        }
        result.add(smallCard);
        result.add(bigCard);
        return result;
    }

    /**
     * Same cases as `getVisibleViews`, except that for a non-live item the small-card button strip
     * is listed as well, between the small and big cards.
     */
    @Override // com.bytedance.sdk.metaad.proguard.viewholder.AdOverlayHolder
    public List<View> getClickableViews() {
        List<View> result = new ArrayList<>();
        if (model == null) return result;
        if (adItem.isLive()) {
            result.add(liveCard);
            return result;
        }
        result.add(smallCard);
        result.add(smallCardButtonLayout);
        result.add(bigCard);
        return result;
    }

    /**
     * Advances the non-live overlay through three time windows taken from `ViewConfigHolder`.
     * `playTime` and `duration` are compared directly with those configured values, so they must
     * use the same unit. Example with start 3, end 6 and show time 10: `playTime` 4 fades in the
     * button strip, 7 switches it to the active background, and 12 reveals the big card.
     */
    public void updateByProgress(long playTime, long duration) {
        if (adItem.isLive()) {
            return;
        }
        int smallCardButtonStartTime = ViewConfigHolder.getInstance().getSmallCardButtonStartTime();
        int smallCardButtonEndTime = ViewConfigHolder.getInstance().getSmallCardButtonEndTime();
        int showCardTime = ViewConfigHolder.getInstance().getShowCardTime();
        // Ignores configs whose windows are out of order; progress only acts when start ≤ end ≤
        // show time.
        if (showCardTime < smallCardButtonEndTime || smallCardButtonEndTime < smallCardButtonStartTime) {
            return;
        }
        // Videos shorter than the show time never change the cards at all, not even the button
        // strip.
        if (duration < showCardTime) {
            return;
        }
        if (playTime >= smallCardButtonStartTime && playTime < smallCardButtonEndTime) {
            if (smallCardShown) {
                return;
            }
            smallCardButton.setBackground(ZeusTransformUtils.getResources(rootLayout, "com.byted.saas.video").getDrawable(ZeusTransformUtils.mapRes(R.drawable.meta_background_ad_small_card_button_inactive, "drawable", "meta_background_ad_small_card_button_inactive")));
            // Starting the shared fade before making the strip visible makes it appear from
            // transparent.
            smallCardButtonLayout.startAnimation(getAlphaAnimation());
            smallCardButtonLayout.setVisibility(View.VISIBLE);
            smallCardShown = true;
            // Reported once per cycle because `smallCardShown` is set just above.
            AdEventReporter.reportSmallCardButtonShow(adItem.getCodeId(), adItem.getRequestId());
            return;
        }
        if (playTime >= smallCardButtonEndTime && playTime < showCardTime) {
            if (smallCardButtonActive) {
                return;
            }
            // If playback skips the first window, for example after a seek, the strip becomes
            // visible here directly, without the fade or the show report.
            smallCardButtonLayout.setVisibility(View.VISIBLE);
            smallCardButton.setBackground(ZeusTransformUtils.getResources(rootLayout, "com.byted.saas.video").getDrawable(ZeusTransformUtils.mapRes(R.drawable.meta_background_ad_small_card_button_active, "drawable", "meta_background_ad_small_card_button_active")));
            smallCardButtonActive = true;
            return;
        }
        // Reached only when `playTime` is before the button start time, since both windows were
        // checked above; nothing changes then.
        if (playTime < showCardTime) {
            return;
        }
        if (bigCardShown) {
            return;
        }
        // Big-card stage: the big card replaces the small card and the item's marquee is turned
        // off.
        bigCard.startAnimation(getAlphaAnimation());
        bigCard.setVisibility(View.VISIBLE);
        smallCard.setVisibility(View.GONE);
        adItem.setMarqueeVisible(false);
        bigCardShown = true;
        AdEventReporter.reportBigCardShow(adItem.getCodeId(), adItem.getRequestId());
    }

    /**
     * Returns the cards to their just-bound state. A live item shows only the live card. A
     * non-live item shows the small card with its button strip hidden and the big card gone. All
     * three stage flags are then cleared so `updateByProgress` can run again.
     */
    @Override // com.bytedance.sdk.metaad.proguard.viewholder.AdOverlayHolder
    public void hideCard() {
        if (model == null) return;
        if (adItem.isLive()) {
            bigCard.setVisibility(View.GONE);
            smallCard.setVisibility(View.GONE);
            liveCard.setVisibility(View.VISIBLE);
        } else {
            liveCard.setVisibility(View.GONE);
            bigCard.setVisibility(View.GONE);
            smallCard.setVisibility(View.VISIBLE);
            smallCardButtonLayout.setVisibility(View.GONE);
        }
        // The flags are cleared for live items too, although `updateByProgress` never sets them
        // for live items.
        smallCardShown = false;
        smallCardButtonActive = false;
        bigCardShown = false;
    }

    /**
     * Shows the plain text at once, then posts a task to the view's message queue that replaces it
     * with the same text followed by the logo drawable.
     */
    private void setTextWithLogo(final TextView textView, final String charSequence, final Drawable drawable) {
        textView.setText(charSequence);
        textView.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                appendLogoSpan(charSequence, drawable, textView);
            }
        });
    }

    /**
     * Example: "Sale" becomes "Sale  " of length 6, and the image span covers index 5. Alignment
     * flag 1 is `ImageSpan.ALIGN_BASELINE`, and span flag 17 is
     * `Spanned.SPAN_INCLUSIVE_EXCLUSIVE`.
     */
    private static void appendLogoSpan(final String charSequence, final Drawable drawable, final TextView textView) {
        SpannableString ss = new SpannableString(charSequence + "  ");
        // `ImageSpan` draws the drawable within its bounds, so bounds are set to the drawable's
        // intrinsic size; with empty bounds the logo would take no space.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // the logo replaces the last of the two appended spaces
        ss.setSpan(new ImageSpan(drawable, 1), ss.length() - 1, ss.length(), 17);
        // This replaces the plain text that `setTextWithLogo` set earlier.
        textView.setText(ss);
    }
}
