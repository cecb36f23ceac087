package com.bytedance.awemeopen.apps.framework.story.repo;

import com.bytedance.awemeopen.bizmodels.feed.Aweme;

import java.util.ArrayList;
import java.util.List;

/**
 * The story list of one user as loaded so far: the stories, the cursor of the next page and
 * whether there is one. Java, so callers may use both the property and the getter form.
 */
public class StoryDataHelper {

    private final String openId;
    private final List<Aweme> storyProfileData = new ArrayList<>();
    private long maxCursor;
    private boolean hasMore;

    public StoryDataHelper(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public List<Aweme> getStoryProfileData() {
        return storyProfileData;
    }

    public long getMaxCursor() {
        return maxCursor;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** Appends a loaded page and remembers where the next one starts. */
    public void appendPage(List<Aweme> stories, long maxCursor, boolean hasMore) {
        storyProfileData.addAll(stories);
        this.maxCursor = maxCursor;
        this.hasMore = hasMore;
    }

    /** The story at position, or null outside the list. */
    public Aweme getAwemeByPosition(int position) {
        return position >= 0 && position < storyProfileData.size() ? storyProfileData.get(position) : null;
    }
}
