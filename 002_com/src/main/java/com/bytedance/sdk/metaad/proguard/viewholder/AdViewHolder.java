package com.bytedance.sdk.metaad.proguard.viewholder;

import android.view.View;

import com.bytedance.sdk.metaad.proguard.model.AdData;

import java.util.List;

/** The media part of a draw ad: bound to an ad, it plays, pauses, resumes and stops it. */
public interface AdViewHolder {
    void bind(AdData ad);

    void unbind();

    void reset();

    List<View> getClickViews();

    List<View> getCreativeViews();

    void playAd();

    void pauseAd();

    void resumeAd();

    void stopAd();
}
