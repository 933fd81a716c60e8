/*
 * Scrolls the outer activity's cityListView to the position fixed when this runnable was built.
 */
package com.pelvano.activity.school;

class ListSelectionRunnable implements Runnable {
    final Act_SelectCity.LetterTouchListener listener;

    final int pos;

    ListSelectionRunnable(final Act_SelectCity.LetterTouchListener listener, final int pos) {
        this.listener = listener;
        this.pos = pos;
    }

    @Override
    public void run() {
        listener.outer.cityListView.setSelection(ListSelectionRunnable.this.pos);
    }
}
