package com.bytedance.awemeopen.common.service.author;

import com.bytedance.awemeopen.common.service.feed.filter.FeedFilter;

import java.util.List;

/**
 * One page request of a user's work list (e.g. the videos the user liked).
 */
public class ArticleListParams {
    private String userOpenId;
    private int count;
    private long cursor;
    private List<FeedFilter> filterTypes;

    public String getUserOpenId() {
        return userOpenId;
    }

    public void setUserOpenId(String userOpenId) {
        this.userOpenId = userOpenId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 0 for the first page, then the cursor of the previous reply.
     */
    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public List<FeedFilter> getFilterTypes() {
        return filterTypes;
    }

    public void setFilterTypes(List<FeedFilter> filterTypes) {
        this.filterTypes = filterTypes;
    }
}
