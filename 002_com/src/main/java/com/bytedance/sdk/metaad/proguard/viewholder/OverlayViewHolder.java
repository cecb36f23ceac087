/*
 * Fills and controls the overlay layout of a draw ad item. bind loads the icon, sets the title,
 * description and button text, and wires the retry text to retry the item and report the click.
 * getClickViews exposes the four content views as click targets, and getOverlayViewType tags the
 * same views with type 4. reset and unbind hide the container, and unbind also drops the ad.
 */
package com.bytedance.sdk.metaad.proguard.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.byted.saas.video.R;
import com.bytedance.android.dy.saas.imageservice.ImageLoader;
import com.bytedance.android.dy.saas.imageservice.request.ImageRequestBuilder;
import com.bytedance.sdk.metaad.draw.DrawAdItem;
import com.bytedance.sdk.metaad.proguard.model.AdData;
import com.bytedance.sdk.metaad.utils.AdEventReporter;
import com.bytedance.sdk.metaad.utils.view.MetaRoundImageView;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;

public class OverlayViewHolder implements AdOverlayHolder {
    private final View container;
    private final MetaRoundImageView overIcon;
    private final TextView titleText;
    private final TextView descText;
    private final Button actionButton;
    private final TextView retryText;

    private DrawAdItem drawAd;

    private AdData adData;

    public OverlayViewHolder(DrawAdItem meta) {
        drawAd = meta;
        container = drawAd.getView().findViewById(R.id.meta_draw_ad_video_ad_cover_layout);
        overIcon = container.findViewById(R.id.meta_draw_ad_over_icon);
        titleText = container.findViewById(R.id.meta_draw_ad_over_title);
        descText = container.findViewById(R.id.meta_draw_ad_over_desc);
        actionButton = container.findViewById(R.id.meta_draw_ad_over_btn);
        retryText = container.findViewById(R.id.meta_draw_ad_over_retry);
    }

    @Override
    public void unbind() {
        reset();
        adData = null;
    }

    /**
     * Returns a new list on every call. It is empty when no ad is bound or clicks are disabled.
     * Otherwise it holds the title, button, description and icon, in that order.
     */
    @Override
    public List<View> getClickViews() {
        List<View> views = new ArrayList<>();
        if (adData == null) {
            return views;
        }
        if (!drawAd.isClickDisabled()) {
            views.add(titleText);
            views.add(actionButton);
            views.add(descText);
            views.add(overIcon);
        }
        return views;
    }

    /**
     * Compares by identity. Any of the four click views gives 4, and every other view, including
     * the retry text, gives -1.
     */
    public int getOverlayViewType(View v) {
        if (v == titleText || v == actionButton || v == descText || v == overIcon) {
            return 4;
        }
        return -1;
    }

    public boolean isShowing() {
        // Returns false for both INVISIBLE and GONE.
        return container.getVisibility() == View.VISIBLE;
    }

    @Override
    public List<View> getCreativeViews() {
        return null;
    }

    /**
     * bind leaves visibility unchanged, so the overlay stays hidden until setVisible(true). The
     * retry listener reads the code and request ids at click time.
     */
    public void bind(AdData ad) {
        this.adData = ad;
        Context context = (Context) ZeusTransformUtils.wrapperContext(container.getContext(), "com.byted.saas.video");
        ImageLoader.load(context,
            new ImageRequestBuilder()
                .setUrl(ad.getIconUrl())
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .setView(overIcon)
                .build()
        );

        titleText.setText(ad.getTitle());
        actionButton.setText(ad.getButtonText());
        descText.setText(ad.getDescription());

        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawAd.retry();
                AdEventReporter.reportRetryClick(drawAd.getCodeId(), drawAd.getRequestId());
            }
        });
    }

    public void setVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void reset() {
        container.setVisibility(View.GONE);
    }
}
