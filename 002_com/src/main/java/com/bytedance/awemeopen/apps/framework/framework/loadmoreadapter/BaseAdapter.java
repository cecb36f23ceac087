package com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter;

import java.util.ArrayList;
import java.util.List;

/** A load-more list adapter over a list of items (mItems). */
public abstract class BaseAdapter<T> extends LoadMoreRecyclerViewAdapter {
    protected List<T> mItems = new ArrayList<>();

    public List<T> getData() {
        return mItems;
    }

    /**
     * The list itself is kept, not a copy, so a page that keeps it (a data manager, a state) and
     * changes it in place shares it with this adapter.
     */
    public void setData(List<T> data) {
        mItems = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    /** The whole list once a page was appended to it (the earlier items first). */
    public void setDataAfterLoadMore(List<T> data) {
        setData(data);
    }

    public void setDataForLoadMore(List<T> data) {
        setDataAfterLoadMore(data);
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
