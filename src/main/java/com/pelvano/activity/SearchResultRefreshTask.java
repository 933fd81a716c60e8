/*
 * Tells the search result list that pull-to-refresh has finished, and does nothing when the list
 * is null.
 */
package com.pelvano.activity;

	// 结束下拉刷新
class SearchResultRefreshTask implements Runnable {
    	
    	final SearchResult result;
    	
    	SearchResultRefreshTask(SearchResult result) {
    		this.result = result;
    	}

    	public void run() {
    		if (result.listView != null)
    			result.listView.onRefreshComplete();
    	}
	}
