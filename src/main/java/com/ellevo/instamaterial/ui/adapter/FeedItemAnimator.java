package com.ellevo.instamaterial.ui.adapter;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the photo feed. The default animations are kept; a change with a payload (the
 * like button's partial rebind from FeedFragment) already reuses the same view holder.
 */
public class FeedItemAnimator extends DefaultItemAnimator {
}
