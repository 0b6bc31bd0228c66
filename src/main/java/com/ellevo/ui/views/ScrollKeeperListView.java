/*
 * Extends ListView to report a running vertical scroll distance. On each scroll callback it
 * records the top of every visible child keyed by adapter position, compares that with the
 * previous callback's record for a position present in both, and subtracts the shift from total
 * before passing total and the step to the listener.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.AbsListView;
import android.widget.ListView;

public class ScrollKeeperListView extends ListView {

    public interface Listener {
        void onScroll(int pixelY, int offset);
    }

    private Listener listener;

    /**
     * Child top pixels from the last scroll callback, keyed by adapter position; null before the
     * first callback.
     */
    private SparseArray<Integer> positions;

    /**
     * Grows as content moves up: a row whose top goes from 100 to 80 gives an offset of -20 and
     * adds 20 to total.
     */
    private int total;

    public ScrollKeeperListView(Context context) {
        super(context);
        init();
    }

    public ScrollKeeperListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void init() {
        // Installs the tracker at construction; the offset is computed on every callback even with
        // no listener set, so total keeps accumulating.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int offset = calculateIncrementalOffset(firstVisibleItem, visibleItemCount);
                total -= offset;

                if (listener != null) {
                    listener.onScroll(total, offset);
                }
            }
        });
    }

    @Override
    public void setSelectionFromTop(int position, int y) {
        super.setSelectionFromTop(position, y);
    }

    public int calculateIncrementalOffset(int firstVisibleItem, int visibleItemCount) {
        SparseArray<Integer> previousPositions = positions;
        positions = new SparseArray<>();
        for (int i = 0; i < visibleItemCount; i++) {
            positions.put(firstVisibleItem + i, getChildAt(i).getTop());
        }

        if (previousPositions != null) {
            for (int i = 0; i < previousPositions.size(); i++) {
                int position = previousPositions.keyAt(i);
                int previousTop = previousPositions.get(position);
                Integer newTop = positions.get(position);
                if (newTop != null) {
                    // Returns the shift of the first previously recorded position that is still
                    // visible; if none overlap, as after a jump, the step counts as zero.
                    return newTop - previousTop;
                }
            }
        }

        return 0;
    }
}
