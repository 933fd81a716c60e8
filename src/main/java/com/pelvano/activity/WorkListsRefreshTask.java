/*
 * Tells the work list that pull-to-refresh has finished, and skips this when the list is null.
 */
package com.pelvano.activity;

	// 结束下拉刷新
class WorkListsRefreshTask implements Runnable {
    	final WorkListsActivity activity;
    	
    	WorkListsRefreshTask(WorkListsActivity activity) {
    		this.activity = activity;
    	}

    	public void run() {
    		if (activity.listView != null)
    			activity.listView.onRefreshComplete();
    	}
	}
