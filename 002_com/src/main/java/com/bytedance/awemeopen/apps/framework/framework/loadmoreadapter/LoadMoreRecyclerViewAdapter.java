/*
 * Subclasses provide the items through the basic* methods. This class adds one footer row at index
 * getBasicItemCount() while showFooter is set, and routes that position to the footer holder.
 * loadState alone decides what the footer shows: updateFooter records it and repaints the latest
 * footer holder, and a freshly bound footer repaints from it. A load starts when the footer is
 * attached while idle, or on a click on the error view. The page must then call
 * resetLoadMoreState, showLoadMoreError or showLoadMoreEmpty, because loading blocks further
 * requests.
 */
package com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.byted.saas.video.R;
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView;

/**
 * A list adapter with a load-more footer after its items. When the footer comes into view and
 * nothing is loading, the ILoadMore listener is asked for the next page; the footer then shows
 * loading, an error (click to retry) or "no more" as the page reports.
 */
public abstract class LoadMoreRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View type of the footer. */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE;

    /**
     * Idle lets the footer trigger a load; loading and empty both refuse new requests, and error
     * retries only on a click, not on attach.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_EMPTY = 3;

    public interface ILoadMore {
        void loadMore();
    }

    /** The footer: a status view for loading / no more, and the error view that retries. */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        final DmtStatusView statusView;
        final View errorView;

        public LoadMoreViewHolder(DmtStatusView statusView, View errorView) {
            super(statusView);
            this.statusView = statusView;
            this.errorView = errorView;
        }
    }

    /**
     * Points at the most recently created or bound footer, so state changes reach the footer
     * currently on screen.
     */
    protected LoadMoreViewHolder mLoadMoreViewHolder;
    protected TextView mLoadEmptyTextView;
    /**
     * Width of the footer row; subclasses may change it before the footer is created.
     */
    protected int mFootViewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private ILoadMore loadMoreListener;
    private boolean showFooter;
    private int loadState = STATE_IDLE;
    /**
     * Kept so a footer created later still gets a color set earlier; null keeps the default gray.
     */
    private Integer loadingTextColor;

    public abstract int getBasicItemCount();

    public abstract RecyclerView.ViewHolder onCreateBasicViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindBasicViewHolder(RecyclerView.ViewHolder holder, int position);

    public int getBasicItemViewType(int position) {
        return 0;
    }

    public void setLoadMoreListener(ILoadMore listener) {
        loadMoreListener = listener;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    /**
     * The footer sits right after the items, so its position equals the item count for both insert
     * and remove. The early return keeps repeated calls from sending a second insert or remove.
     */
    public void setShowFooter(boolean show) {
        if (showFooter == show) {
            return;
        }
        showFooter = show;
        if (show) {
            notifyItemInserted(getBasicItemCount());
        } else {
            notifyItemRemoved(getBasicItemCount());
        }
    }

    public void showLoadMoreLoading() {
        updateFooter(STATE_LOADING);
    }

    public void showLoadMoreError() {
        updateFooter(STATE_ERROR);
    }

    public void showLoadMoreEmpty() {
        updateFooter(STATE_EMPTY);
    }

    /** Ready to load again the next time the footer is reached. */
    public void resetLoadMoreState() {
        updateFooter(STATE_IDLE);
    }

    public void setLoadingTextColor(int color) {
        loadingTextColor = color;
        if (mLoadEmptyTextView != null) {
            mLoadEmptyTextView.setTextColor(color);
        }
    }

    /** Height of the footer for the list view. */
    public int getLoadMoreHeight(View view) {
        // 56dp in pixels, for example 168 px at density 3.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f,
                view.getResources().getDisplayMetrics()));
    }

    /** Keeps the footer's loading and status texts 16dp clear of the list's sides. */
    public void setLoadingPadding(View loadingView) {
        int side = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f,
                loadingView.getResources().getDisplayMetrics()));
        // Only left and right change; top and bottom padding stay.
        loadingView.setPadding(side, loadingView.getPaddingTop(), side, loadingView.getPaddingBottom());
    }

    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        DmtStatusView statusView = new DmtStatusView(parent.getContext());
        setLoadingPadding(statusView);
        statusView.setLayoutParams(new RecyclerView.LayoutParams(mFootViewWidth, getLoadMoreHeight(parent)));
        // The error and no-more views are plain centered gray texts that fill the footer; the
        // status view shows one of them as the state requires.
        TextView errorView = footerText(parent, R.string.aos_load_status_click_retry);
        mLoadEmptyTextView = footerText(parent, R.string.aos_cur_no_more_content);
        if (loadingTextColor != null) {
            mLoadEmptyTextView.setTextColor(loadingTextColor);
        }
        statusView.setBuilder(DmtStatusView.Builder.createDefaultBuilder(parent.getContext())
                .setEmptyView(mLoadEmptyTextView)
                .setErrorView(errorView));
        mLoadMoreViewHolder = new LoadMoreViewHolder(statusView, errorView);
        return mLoadMoreViewHolder;
    }

    private TextView footerText(ViewGroup parent, int textRes) {
        TextView text = new TextView(parent.getContext());
        text.setText(textRes);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        text.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return text;
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof LoadMoreViewHolder)) {
            return;
        }
        LoadMoreViewHolder footer = (LoadMoreViewHolder) holder;
        mLoadMoreViewHolder = footer;
        if (footer.errorView != null) {
            // The listener is set on every bind because the holder may be a new one;
            // requestLoadMore itself refuses while loading or at the end.
            footer.errorView.setOnClickListener(v -> requestLoadMore());
        }
        applyState(footer);
    }

    @Override
    public int getItemCount() {
        // The footer adds one row only while shown, so 10 items give 11 rows.
        return getBasicItemCount() + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Basic positions are not shifted: the footer comes after them, so position i is item i.
        if (showFooter && position == getBasicItemCount()) {
            return TYPE_FOOTER;
        }
        return getBasicItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent);
        }
        return onCreateBasicViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            onBindFooterViewHolder(holder);
        } else {
            onBindBasicViewHolder(holder, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The footer came into view: the end of the list was reached.
        if (holder instanceof LoadMoreViewHolder && loadState == STATE_IDLE) {
            requestLoadMore();
        }
    }

    private void requestLoadMore() {
        // Without a listener nothing happens and the state stays as it is. Otherwise the state
        // turns to loading before the listener runs, so a listener that answers at once with
        // showLoadMoreError or similar is not overwritten.
        if (loadMoreListener == null || loadState == STATE_LOADING || loadState == STATE_EMPTY) {
            return;
        }
        showLoadMoreLoading();
        loadMoreListener.loadMore();
    }

    private void updateFooter(int state) {
        loadState = state;
        // Before any footer exists only the state is recorded; onBindFooterViewHolder applies it
        // later.
        if (mLoadMoreViewHolder != null) {
            applyState(mLoadMoreViewHolder);
        }
    }

    private void applyState(LoadMoreViewHolder footer) {
        switch (loadState) {
            case STATE_LOADING:
                footer.statusView.showLoading();
                break;
            case STATE_ERROR:
                footer.statusView.showError();
                break;
            case STATE_EMPTY:
                footer.statusView.showEmpty();
                break;
            default:
                footer.statusView.reset();
                break;
        }
        // The footer keeps its height even while empty, so the list does not jump.
        footer.statusView.setVisibility(View.VISIBLE);
    }
}
