/*
 * Keeps a list page's data and load state in one ListState inside a LiveData and moves between
 * states by changing that object and setting it again. The two callbacks park loadData results in
 * tempRefresh or tempMore. These only become the list when the observing page calls the matching
 * tempData2ListFor* method. The initial flag decides whether a refresh result or failure is
 * reported as the first load or as a later refresh.
 */
package com.bytedance.awemeopen.apps.framework.framework.recyclerview;

import androidx.lifecycle.MutableLiveData;

import com.bytedance.awemeopen.apps.framework.framework.AosViewModel;
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * View model of a scrolling list page. dataList walks through the ListState states: the page reacts
 * to INITIAL_LOAD / START_REFRESH / START_LOAD_MORE by calling loadData with refreshCallback or
 * loadMoreCallback; the result is kept aside until the page merges it with tempData2ListFor*.
 */
public abstract class AosRecyclerListViewModel<T> extends AosViewModel {
    private final MutableLiveData<ListState<T>> dataList = new MutableLiveData<>(new ListState<T>());
    /**
     * Page held by refreshCallback until tempData2ListForRefresh moves it into the list; null when
     * nothing is waiting.
     */
    private List<T> tempRefresh;
    private List<T> tempMore;
    /**
     * True until a refresh succeeds, and again after initialLoad or clearData; it makes
     * startRefresh run a first load and picks INITIAL_* over REFRESH_* results.
     */
    private boolean initial = true;

    public abstract String sceneId();

    /** Loads the first page (refresh) or the next one, and reports to callback. */
    public abstract void loadData(boolean refresh, ListCallbackWithLoadMore<T> callback);

    /** Placeholder items shown while the first page loads (a skeleton); none by default. */
    public List<T> getMockList() {
        return Collections.emptyList();
    }

    public MutableLiveData<ListState<T>> getDataList() {
        return dataList;
    }

    public int dataSize() {
        ListState<T> list = dataList.getValue();
        // Counts only merged items, not a page still waiting in tempRefresh or tempMore.
        return list == null ? 0 : list.getData().size();
    }

    public void initialShowSkeleton() {
        ListState<T> list = current();
        list.setData(new ArrayList<>(getMockList()));
    }

    public void initialLoad() {
        initial = true;
        emit(ListState.State.INITIAL_LOAD);
    }

    public void retry() {
        initialLoad();
    }

    public void startRefresh() {
        if (initial) {
            initialLoad();
        } else {
            emit(ListState.State.START_REFRESH);
        }
    }

    public void loadMore() {
        // Ignored while a first load, a refresh or another load-more is starting, so a burst of
        // scroll events requests one page; once a result state is set, the next call goes through.
        ListState.State state = current().getState();
        if (state == ListState.State.START_LOAD_MORE || state == ListState.State.INITIAL_LOAD
                || state == ListState.State.START_REFRESH) {
            return;
        }
        emit(ListState.State.START_LOAD_MORE);
    }

    public final ListCallbackWithLoadMore<T> refreshCallback = new ListCallbackWithLoadMore<T>() {
        @Override
        public void onSuccess(List<T> data, boolean hasMore) {
            tempRefresh = data;
            ListState<T> list = current();
            list.setHasMore(hasMore);
            // Read before clearing, so the first success reports INITIAL_SUCCESS and later ones
            // REFRESH_SUCCESS.
            boolean wasInitial = initial;
            initial = false;
            emit(wasInitial ? ListState.State.INITIAL_SUCCESS : ListState.State.REFRESH_SUCCESS);
        }

        @Override
        public void onFail(Exception e) {
            // initial stays true after a failed first load, so a retry still counts as a first
            // load.
            emit(initial ? ListState.State.INITIAL_FAIL : ListState.State.REFRESH_FAIL);
        }
    };

    public final ListCallbackWithLoadMore<T> loadMoreCallback = new ListCallbackWithLoadMore<T>() {
        @Override
        public void onSuccess(List<T> data, boolean hasMore) {
            tempMore = data;
            current().setHasMore(hasMore);
            emit(ListState.State.LOAD_MORE_SUCCESS);
        }

        @Override
        public void onFail(Exception e) {
            emit(ListState.State.LOAD_MORE_FAIL);
        }
    };

    /** Replaces the list with the refreshed page. */
    public void tempData2ListForRefresh() {
        if (tempRefresh == null) {
            return;
        }
        ListState<T> list = current();
        // The refreshed page replaces everything; insertStart 0 and insertCount equal to its size
        // describe the whole list, e.g. 0 and 15 for a page of 15.
        list.setData(new ArrayList<>(tempRefresh));
        list.setInsertStart(0);
        list.setInsertCount(tempRefresh.size());
        tempRefresh = null;
    }

    /** Appends the loaded page; insertStart / insertCount tell where. */
    public void tempData2ListForLoadMore() {
        if (tempMore == null) {
            return;
        }
        ListState<T> list = current();
        // Builds a new list instead of appending in place: with 20 items and a page of 10,
        // insertStart becomes 20, insertCount 10 and the list holds 30.
        List<T> merged = new ArrayList<>(list.getData());
        list.setInsertStart(merged.size());
        list.setInsertCount(tempMore.size());
        merged.addAll(tempMore);
        list.setData(merged);
        tempMore = null;
    }

    public void clearData() {
        // Resetting initial makes the next startRefresh a first load again.
        current().setData(new ArrayList<T>());
        initial = true;
        emit(ListState.State.CLEAR_DATA);
    }

    private ListState<T> current() {
        ListState<T> list = dataList.getValue();
        if (list == null) {
            // A missing ListState is recreated and stored, so callers of current() never get null.
            list = new ListState<>();
            dataList.setValue(list);
        }
        return list;
    }

    private void emit(ListState.State state) {
        ListState<T> list = current();
        // The same ListState object is changed and set again, so observers are notified even
        // though the instance is unchanged; setValue must be called on the main thread.
        list.setState(state);
        dataList.setValue(list);
    }
}
