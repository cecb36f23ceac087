/*
 * Connects a grid RecyclerView to an AosRecyclerListViewModel by observing its dataList and
 * handling each ListState in onListState. Start states call vm.loadData with the matching
 * callback. Success states merge the waiting page with tempData2ListFor* and then notify the
 * adapter, and fail states update the status view and call the subclass hooks. Scrolling down near
 * the end calls vm.loadMore. The adapter reads its items straight from the current ListState and
 * keeps a set of bound holders, so onUnBind and CLEAR_DATA can unbind every one of them.
 */
package com.bytedance.awemeopen.apps.framework.framework.recyclerview;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.byted.saas.video.R;
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView;
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment;
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState;

import java.util.Collections;
import java.util.List;

/**
 * A grid (aosSpanCount columns) list page as a fragment. The view model's dataList states drive
 * loading: the first page when the list is new (unless auto-load is off), refresh, and the next
 * page when the user scrolls near the end; subclasses give the view types and the holders.
 */
public abstract class AosRecyclerListFragment<Model, VM extends AosRecyclerListViewModel<Model>> extends AosBaseFragment<VM> {
    /**
     * How close to the end the last visible position may be before the next page is requested:
     * with 20 items loaded, reaching position 17 (20 - 3) calls loadMore.
     */
    private static final int PRELOAD_DISTANCE = 3;

    private RecyclerView recyclerView;
    private DmtStatusView statusView;
    private ItemAdapter adapter;
    /**
     * Read only when the state is NEW; while false, a new list stays empty until something else
     * starts the load on the view model.
     */
    private boolean canInitAutoLoadData = true;

    public abstract int aosItemViewType(int position, Model data);

    public abstract AosRecyclerItemViewHolder<Model> aosCreateViewHolder(ViewGroup parent, int viewType);

    /** Number of columns. */
    public int aosSpanCount() {
        // Read once in initView to build the GridLayoutManager, so a different value later does
        // not change an existing view.
        return 1;
    }

    public void onRefreshSuccess(List<Model> data, boolean hasMore) {
    }

    public void onRefreshFail() {
    }

    /**
     * totalSize is the list size after the merge and itemSize the number of items just appended.
     */
    public void onLoadMoreSuccess(int totalSize, int itemSize, List<Model> data, boolean hasMore) {
    }

    public void onLoadMoreFail() {
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public DmtStatusView getStatusView() {
        return statusView;
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }

    /** Whether a new list starts loading by itself; pages that start the load themselves turn it off. */
    public void setCanInitAutoLoadData(boolean canInitAutoLoadData) {
        this.canInitAutoLoadData = canInitAutoLoadData;
    }

    public void recyclerViewToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void clearData() {
        getVm().clearData();
    }

    @Override
    public int layoutRes() {
        return R.layout.aos_fragment_recycler_list;
    }

    @Override
    public void parseArguments(Bundle arguments) {
    }

    @Override
    public void initView() {
        statusView = findViewById(R.id.status_view);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), aosSpanCount()));
        // One dp converted to pixels and rounded, e.g. 3 px on a screen with density 3.0.
        int spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f,
                getResources().getDisplayMetrics()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                // Each item gets the gap only on its right and bottom, so the last column and the
                // last row also end with a gap at the list's edge.
                outRect.set(0, 0, spacing, spacing);
            }
        });
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Only downward scrolls on a grid layout can trigger paging; scrolling up or a
                // callback with dy 0 never loads.
                if (dy <= 0 || !(rv.getLayoutManager() instanceof GridLayoutManager)) {
                    return;
                }
                int last = ((GridLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
                ListState<Model> list = getVm().getDataList().getValue();
                // Requests the next page while hasMore holds and the last visible position is
                // within PRELOAD_DISTANCE of the end; the many scroll events this produces are
                // filtered by vm.loadMore, which ignores calls while a load is starting.
                if (list != null && list.getHasMore() && last >= getVm().dataSize() - PRELOAD_DISTANCE) {
                    getVm().loadMore();
                }
            }
        });
    }

    @Override
    public void onBind() {
        // LiveData delivers the value it already holds once the view is started, so the state
        // present at bind time, such as NEW, is handled right away.
        getVm().getDataList().observe(getViewLifecycleOwner(), this::onListState);
    }

    @Override
    public void onUnBind() {
        if (adapter != null) {
            // Unbinds every holder the adapter still tracks, so each subclass onUnBind runs when
            // the page's view is torn down.
            adapter.recycle();
        }
    }

    private void onListState(ListState<Model> list) {
        VM vm = getVm();
        switch (list.getState()) {
            case NEW:
                if (canInitAutoLoadData) {
                    // initialLoad emits INITIAL_LOAD, which comes back through this observer and
                    // starts the real load in the next case.
                    vm.initialLoad();
                }
                break;
            case INITIAL_LOAD:
                statusView.showLoading();
                // The result arrives through refreshCallback as INITIAL_SUCCESS or INITIAL_FAIL.
                vm.loadData(true, vm.refreshCallback);
                break;
            case START_REFRESH:
                // No loading view here: the current items stay visible until REFRESH_SUCCESS
                // replaces them.
                vm.loadData(true, vm.refreshCallback);
                break;
            case START_LOAD_MORE:
                vm.loadData(false, vm.loadMoreCallback);
                break;
            case INITIAL_SUCCESS:
            case REFRESH_SUCCESS:
                // Must run before notifyDataSetChanged, because the adapter reads its items from
                // the ListState; without the merge the adapter would redraw the old list. If
                // nothing is waiting, the call does nothing.
                vm.tempData2ListForRefresh();
                adapter.notifyDataSetChanged();
                // Checked after the merge, so a refresh that returns zero items shows the empty
                // view.
                if (vm.dataSize() == 0) {
                    statusView.showEmpty();
                } else {
                    statusView.reset();
                }
                onRefreshSuccess(list.getData(), list.getHasMore());
                break;
            case INITIAL_FAIL:
                statusView.showError();
                onRefreshFail();
                break;
            case REFRESH_FAIL:
                onRefreshFail();
                break;
            case LOAD_MORE_SUCCESS:
                vm.tempData2ListForLoadMore();
                // insertStart and insertCount were set by the merge just above: with 20 items and
                // a page of 10, positions 20 to 29 are inserted.
                adapter.notifyItemRangeInserted(list.getInsertStart(), list.getInsertCount());
                onLoadMoreSuccess(vm.dataSize(), list.getInsertCount(), list.getData(), list.getHasMore());
                break;
            case LOAD_MORE_FAIL:
                onLoadMoreFail();
                break;
            case CLEAR_DATA:
                // The view model has already emptied the data; holders are unbound first so their
                // onUnBind runs before the adapter redraws with zero items.
                adapter.recycle();
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<AosRecyclerItemViewHolder<Model>> {
        /**
         * Holders currently bound, so recycle can reach them all; the set keeps each holder once
         * even if it is bound again without being recycled.
         */
        private final java.util.Set<AosRecyclerItemViewHolder<Model>> bound = new java.util.HashSet<>();

        private List<Model> items() {
            ListState<Model> list = getVm().getDataList().getValue();
            // With no ListState the list counts as empty, so getItemCount returns 0.
            return list == null ? Collections.emptyList() : list.getData();
        }

        @Override
        public int getItemViewType(int position) {
            return aosItemViewType(position, items().get(position));
        }

        @NonNull
        @Override
        public AosRecyclerItemViewHolder<Model> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return aosCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull AosRecyclerItemViewHolder<Model> holder, int position) {
            // A holder bound again without being recycled is unbound first, so its onUnBind runs
            // before the new onBind; for a fresh holder this call does nothing.
            holder.unBind();
            holder.bind(items().get(position), position);
            bound.add(holder);
        }

        @Override
        public void onViewRecycled(@NonNull AosRecyclerItemViewHolder<Model> holder) {
            // Recycled holders leave the set, so recycle does not reach them again.
            holder.unBind();
            bound.remove(holder);
        }

        @Override
        public int getItemCount() {
            return items().size();
        }

        void recycle() {
            for (AosRecyclerItemViewHolder<Model> holder : bound) {
                holder.unBind();
            }
            bound.clear();
        }
    }
}
