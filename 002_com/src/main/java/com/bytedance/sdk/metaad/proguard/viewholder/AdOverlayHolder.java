package com.bytedance.sdk.metaad.proguard.viewholder;

import android.view.View;

import java.util.List;

/**
 * A view layer drawn over a draw ad. Holders name their views either as visible/clickable views
 * or as creative/click views; each pair falls back to the other, so a holder implements one of
 * each pair.
 */
public interface AdOverlayHolder {
    void reset();

    default List<View> getVisibleViews() {
        return getCreativeViews();
    }

    default List<View> getClickableViews() {
        return getClickViews();
    }

    default List<View> getCreativeViews() {
        return getVisibleViews();
    }

    default List<View> getClickViews() {
        return getClickableViews();
    }

    /** Hides the layer's card; holders without a card have nothing to hide. */
    default void hideCard() {
    }

    /** Releases the bound ad; by default the layer is reset. */
    default void unbind() {
        reset();
    }
}
