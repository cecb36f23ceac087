package com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayDeque;
import java.util.List;

/**
 * A PagerAdapter of views with view types, like a list adapter: a destroyed page's view is kept
 * per type and handed to getView as convertView for the next page of that type, except for the
 * types in getNotAllowedCachedViewType().
 */
public abstract class MultiTypePagerAdapter extends PagerAdapter {
    protected final Context mContext;
    private final SparseArray<ArrayDeque<View>> recycledViews = new SparseArray<>();

    public MultiTypePagerAdapter(Context context) {
        mContext = context;
    }

    public abstract int getItemViewType(int position);

    /** The view type of a view this adapter created, to file it for reuse. */
    public abstract int getItemViewTypeForConvertView(View convertView);

    public abstract List<Integer> getNotAllowedCachedViewType();

    public abstract View getView(int position, int type, View convertView, ViewGroup parent);

    /** The page's view was removed from the pager; subclasses release what they bound to it. */
    public void unbindView(View view, int position) {
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int type = getItemViewType(position);
        View convertView = null;
        if (!getNotAllowedCachedViewType().contains(type)) {
            ArrayDeque<View> cache = recycledViews.get(type);
            if (cache != null) {
                convertView = cache.poll();
            }
        }
        View view = getView(position, type, convertView, container);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        unbindView(view, position);
        int type = getItemViewTypeForConvertView(view);
        if (!getNotAllowedCachedViewType().contains(type)) {
            ArrayDeque<View> cache = recycledViews.get(type);
            if (cache == null) {
                cache = new ArrayDeque<>();
                recycledViews.put(type, cache);
            }
            cache.offer(view);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
