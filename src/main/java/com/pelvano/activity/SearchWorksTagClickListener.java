/*
 * Handles a tap on a history tag. The clear label wipes the saved history and hides the history
 * views; any other tag starts a search with that text.
 */
package com.pelvano.activity;

import android.view.View;

import com.pelvano.util.AppPrefs;

class SearchWorksTagClickListener implements View.OnClickListener {
			
    	final SearchWorksActivity activity;
    	final String tag;
    	
    	SearchWorksTagClickListener(SearchWorksActivity activity, String tag) {
    		this.activity = activity;
    		this.tag = tag;
    	}

		@Override
		public void onClick(View v) {

			if (tag.equals("清除记录")) {
				AppPrefs.setWorksHistory(null);
				// Both the title view and the flow layout are hidden, so no empty history area is
				// left.
				activity.historyView.setVisibility(View.GONE);
				activity.historyFlowLayout.setVisibility(View.GONE);
			} else {
				
				SearchResult.startWithKeyword(activity.activity, tag);
			}
		}
		

	}
