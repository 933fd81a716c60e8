/*
 * Relays adapter notifications to the horizontal list: a change marks the data dirty under the
 * list's lock, an invalidation resets the list, and both then force a redraw and a new layout
 * pass.
 */
package com.pelvano.view;

import android.database.DataSetObserver;

class HorizontialListViewDataObserver extends DataSetObserver {
    final HorizontialListView listView;

    HorizontialListViewDataObserver(HorizontialListView listView) {
        this.listView = listView;
    }


    @Override
    public void onChanged() {
        synchronized (listView) {
            listView.dataChanged = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.reset();

        listView.invalidate();
        listView.requestLayout();
    }

}
