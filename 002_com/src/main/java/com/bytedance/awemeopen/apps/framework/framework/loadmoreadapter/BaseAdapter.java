package com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter;

import java.util.ArrayList;
import java.util.List;

/** A load-more list adapter over a list of items (mItems). */
public abstract class BaseAdapter<T> extends LoadMoreRecyclerViewAdapter {
    protected List<T> mItems = new ArrayList<>();

    public List<T> getData() {
        return mItems;
    }

    public void setData(List<T> data) {
        mItems = data != null ? new ArrayList<>(data) : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void insertData(T item, int position) {
        int index = Math.max(0, Math.min(position, mItems.size()));
        mItems.add(index, item);
        notifyItemInserted(index);
    }

    public void clearData() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }
}
