package com.bytedance.awemeopen.apps.framework.framework.presenter.feed;

import android.view.View;

import com.bytedance.awemeopen.apps.framework.framework.presenter.AosBasePresenter;

/** Presenter of a feed item: besides binding, it learns when its item is selected in the feed. */
public abstract class AosFeedBasePresenter<T> extends AosBasePresenter<T> {
    private boolean selected;

    public AosFeedBasePresenter(View itemView) {
        super(itemView);
    }

    public boolean isSelected() {
        return selected;
    }

    public final void selected() {
        if (selected) {
            return;
        }
        selected = true;
        onSelected();
    }

    public final void unSelected() {
        if (!selected) {
            return;
        }
        selected = false;
        onUnSelected();
    }

    public void onSelected() {
    }

    public void onUnSelected() {
    }
}
