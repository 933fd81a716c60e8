/*
 * Builds the clickable text views for the hot-job flow layout on the search screen. Each view
 * shows its tag text and gets a HotWorksClickListener. That listener finds the job by matching the
 * tag against the stored tag array.
 */
package com.pelvano.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvano.flowlayout.FlowLayout;
import com.pelvano.flowlayout.TagAdapter;

import java.util.List;

	// 热门
class HotWorksTagAdapter extends TagAdapter<String> {
    	
    	final SearchWorksActivity activity;
    	final LayoutInflater inflater;
    	final String [] tags;
    	final List jobs;
    	
		HotWorksTagAdapter(SearchWorksActivity activity, String[] tags, LayoutInflater inflater,
				String [] tagArray, List tagJobs) {
			// The display tags go to the base adapter, while tagArray and tagJobs are kept for the
			// click lookup and must line up index by index.
			super(tags);
			
			this.activity = activity;
			this.inflater = inflater;
			this.tags = tagArray;
			this.jobs = tagJobs;
		}

		@Override
		public View getView(FlowLayout parent, int position, String t) {
			// Inflating with the flow layout as parent but attachToRoot false applies its layout
			// params without adding the view here.
			TextView tv = (TextView) inflater.inflate(R.layout.item_hotworks, activity.hotJobsFlowLayout,
					false);
			tv.setText(t);
			
			tv.setOnClickListener(new HotWorksClickListener(this, t));
			return tv;
		}
	}
