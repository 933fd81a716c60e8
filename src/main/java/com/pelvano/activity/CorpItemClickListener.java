/*
 * Opens the part-time job detail screen for the tapped row of the company screen's job list.
 */
package com.pelvano.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelvano.dto.CorpJob;

class CorpItemClickListener implements AdapterView.OnItemClickListener {
    	
    	final Act_Corp corp;
    	
    	CorpItemClickListener(Act_Corp corp) {
    		this.corp = corp;
    	}
		
		@Override
		public void onItemClick(AdapterView<?>parent, View arg1, int position,
				long arg3) {
			// The position is used as it is, with no header offset, so rows must match corp.jobs
			// one to one.
			CorpJob job = (CorpJob) corp.jobs.get(position);
			Act_PtJobDetail.start(corp.activity, job.getId());
		}
	}
