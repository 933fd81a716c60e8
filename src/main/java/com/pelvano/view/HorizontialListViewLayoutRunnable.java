/*
 * Wraps a layout request for the list in a Runnable so it can be posted to run later.
 */
package com.pelvano.view;

class HorizontialListViewLayoutRunnable implements Runnable {
  final HorizontialListView listView;
  
  HorizontialListViewLayoutRunnable(HorizontialListView listView)  {
    this.listView = listView;
  }
  
  @Override
  public void run() {
    listView.requestLayout();
  }
}
