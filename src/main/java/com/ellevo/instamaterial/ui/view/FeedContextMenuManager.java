package com.ellevo.instamaterial.ui.view;

import android.support.v7.widget.RecyclerView;

/**
 * The one manager of the photo feed's context menu, told of every feed scroll. The feed items in
 * this version open no context menu, so a scroll has nothing to close.
 */
public class FeedContextMenuManager {

    private static FeedContextMenuManager instance;

    public static FeedContextMenuManager getInstance() {
        if (instance == null) {
            instance = new FeedContextMenuManager();
        }
        return instance;
    }

    private FeedContextMenuManager() {
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
