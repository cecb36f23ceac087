package com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager that survives the adapter changing under a running layout
 * (RecyclerView's "Inconsistency detected" IndexOutOfBoundsException): that layout pass is dropped.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {
    public WrapLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            android.util.Log.w("WrapLinearLayoutManager", "layout dropped: " + e.getMessage());
        }
    }
}
