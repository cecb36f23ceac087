/*
 * Wraps an inner adapter and puts a list of fixed header views in front of its items. Positions
 * below headViews.size() are headers, and the rest map to the inner position minus that count. The
 * observer registered on the inner adapter shifts each of its change notices by the header count,
 * so callers keep notifying the inner adapter only. Headers get view types counting up from
 * BASE_HEADER_TYPE by index, and holders that wrap the stored view directly; binding does nothing
 * for them.
 */
package com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views before the items of an inner adapter. Header rows take the full width of a grid.
 */
public class HeaderAndFooterWrapper<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A header's view type is this value plus its index, so the second header is 100001. Inner
     * view types must stay outside this range, or onCreateViewHolder would take them for headers.
     */
    private static final int BASE_HEADER_TYPE = 100000;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private final List<View> headViews = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter<? extends T> inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved range is redrawn as a whole rather than shifted.
                notifyDataSetChanged();
            }
        });
    }

    public List<View> getHeadViews() {
        return headViews;
    }

    public void addHeaderView(View view) {
        if (view != null && !headViews.contains(view)) {
            headViews.add(view);
            // The new header is last among the headers, so its position equals the old header
            // count.
            notifyItemInserted(headViews.size() - 1);
        }
    }

    public void removeHeaderView(View view) {
        int index = headViews.indexOf(view);
        if (index >= 0) {
            headViews.remove(index);
            // Headers after the removed one move up one position and, since types follow the
            // index, take over the type of the one before.
            notifyItemRemoved(index);
        }
    }

    public boolean containsHeaderView(View view) {
        return view != null && headViews.contains(view);
    }

    private boolean isHeader(int position) {
        return position < headViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return BASE_HEADER_TYPE + position;
        }
        // Inner view types pass through unchanged, so inner types such as the load-more footer
        // type keep working.
        return inner.getItemViewType(position - headViews.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= BASE_HEADER_TYPE && viewType < BASE_HEADER_TYPE + headViews.size()) {
            return fixed(headViews.get(viewType - BASE_HEADER_TYPE));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    private RecyclerView.ViewHolder fixed(View view) {
        // A view can have only one parent, so a header still attached elsewhere is detached before
        // a new holder wraps it.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            return;
        }
        inner.onBindViewHolder(holder, position - headViews.size());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (isHeader(position)) {
            return;
        }
        inner.onBindViewHolder(holder, position - headViews.size(), payloads);
    }

    @Override
    public int getItemCount() {
        return headViews.size() + inner.getItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        inner.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            // Headers span the whole row; other positions ask the earlier lookup with their inner
            // position, so with 2 headers position 5 asks for 3.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeader(position)) {
                        return grid.getSpanCount();
                    }
                    return old != null ? old.getSpanSize(position - headViews.size()) : 1;
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Attach notices for headers are not forwarded, so the inner adapter only sees its own
        // holders.
        int position = holder.getLayoutPosition();
        if (!isHeader(position)) {
            inner.onViewAttachedToWindow(holder);
        }
    }
}
