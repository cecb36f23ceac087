package com.bytedance.awemeopen.apps.framework.comment.write;

import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner;

/**
 * Entrance bar that opens the comment input for one aweme. The aweme id is set by the page before
 * refreshData and read again whenever the input needs it.
 */
public abstract class AbsWriteCommentEntranceView {
    private String mAwemeId;

    public String getAwemeId() {
        return mAwemeId;
    }

    public void setAwemeId(String awemeId) {
        mAwemeId = awemeId;
    }

    /** Looks up and wires the entrance views. */
    public abstract void init();

    public abstract void setPageOwner(AosPageOwner pageOwner, boolean darkMode);

    /** Shows the cached draft, or the hint / permission message when there is none. */
    public abstract void refreshData();
}
