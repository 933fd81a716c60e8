/*
 * Builds the text views for the search history flow layout. Each view shows its tag, the
 * clear-history label gets a gray background, and the screen binds the click behaviour.
 */
package com.pelvano.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvano.flowlayout.FlowLayout;
import com.pelvano.flowlayout.TagAdapter;

	// 历史
class SearchWorksTagAdapter extends TagAdapter<String>{
    	
    	final SearchWorksActivity activity;
    	final LayoutInflater inflater;
    	
		SearchWorksTagAdapter(SearchWorksActivity activity, String[] tags, LayoutInflater inflater) {
			super(tags);
			
			this.activity = activity;
			this.inflater = inflater;
		}

		@Override
		public View getView(FlowLayout parent, int position, String t) {
			TextView tv = (TextView) inflater.inflate(R.layout.tv, activity.historyFlowLayout,
					false);
			tv.setText(t);
			
			// The check is an exact text match, so a history entry equal to this label is grayed
			// too.
			if (t.equals("清除记录")) {
				tv.setBackgroundColor(activity.getResources().getColor(R.color.common_gray));
			}
			
			activity.bindHistoryClick(tv, t);
			return tv;
		}
	}
