/*
 * Routes a tapped hot-job tag to the click URL of the job at the same index as that tag.
 */
package com.pelvano.activity;

import android.view.View;

import com.pelvano.dto.HotJobs;
import com.pelvano.protocol.ProtocolRouter;

class HotWorksClickListener implements View.OnClickListener {
	
    	final HotWorksTagAdapter adapter;
    	final String tag;
    	
    	HotWorksClickListener(HotWorksTagAdapter adapter, String tag) {
    		this.adapter = adapter;
    		this.tag = tag;
    	}

		@Override
		public void onClick(View v) {
			
			
			// If no tag matches, the empty url is still parsed and routed.
			String url = "";
			// The first equal tag wins, so duplicate tag texts all open the first such job; tags
			// and jobs must have the same order and length.
			for (int i=0; i< adapter.tags.length; i++) {
				if (adapter.tags[i].equals(this.tag)) {
					HotJobs job = (HotJobs) adapter.jobs.get(i);
					url = job.getClickUrl();
					break;
				}
			}
			
			ProtocolRouter.route(adapter.activity.activity, ProtocolRouter.parse(url));
		}
		

	}
